/*
 * Immutable value type holding two int icon values, a plain one and a selected one. It has
 * field-wise equality, a hash code and a readable string form.
 */
package app.menu;

import app.feed.StringFormatKt;

public final class MenuIcon {
    public final int icon;
    public final int iconSelected;

    public MenuIcon(int icon, int iconSelected) {
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuIcon)) {
            return false;
        }
        MenuIcon that = (MenuIcon) other;
        // Two instances are equal only when both ints match, and any non-MenuIcon or null argument
        // gives false.
        if (this.icon != that.icon) {
            return false;
        }

        return this.iconSelected == that.iconSelected;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times icon plus iconSelected, so icon 2 with iconSelected 5 gives 62 + 5
        // = 67. Overflow simply wraps.
        return Integer.hashCode(this.iconSelected) + Integer.hashCode(this.icon) * 31;
    }

    @Override
    public final String toString() {
        // The text is built up to ", iconSelected=", and the helper receives that builder, the
        // selected value and the closing ')' character.
        return StringFormatKt.appendValueAndClose(new StringBuilder("MenuIcon(icon=").append(this.icon).append(", iconSelected="), this.iconSelected, ')');
    }
}
