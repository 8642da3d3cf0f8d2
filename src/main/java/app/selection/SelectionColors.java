/*
 * An immutable pair of packed long color values, one for selection handles and one for the
 * background behind selected text. Equality, hashing and text output all use both fields.
 */
package app.selection;

import graphics.TileGrid;

import app.analytics2.AppStringsKt;

public final class SelectionColors {
    public final long handleColor;
    public final long backgroundColor;

    public SelectionColors(long handleColor, long backgroundColor) {
        this.handleColor = handleColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SelectionColors)) return false;
        SelectionColors o = (SelectionColors) other;
        // Fields are compared one by one through TileGrid.areEqual; the first mismatch returns
        // false.
        if (!TileGrid.areEqual(this.handleColor, o.handleColor)) return false;
        if (!TileGrid.areEqual(this.backgroundColor, o.backgroundColor)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = TileGrid.stable;
        int r1 = Long.hashCode(this.handleColor);
        int r2 = 31 * r1;
        // Combines the two fields as 31 times the handle hash plus the background hash, for
        // example handle 1 and background 2 give 31 * 1 + 2 = 33.
        return ((Long.hashCode(this.backgroundColor)) + r2);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SelectionColors(selectionHandleColor=");
        AppStringsKt.appendColor(this.handleColor, ", selectionBackgroundColor=", sb);
        sb.append((Object) TileGrid.format(this.backgroundColor));
        // The closing parenthesis comes after the background color, which TileGrid.format writes.
        sb.append(')');
        return sb.toString();
    }
}
