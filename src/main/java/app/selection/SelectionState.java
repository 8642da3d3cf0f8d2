/*
 * Mutable selection gesture state with a fixed source; clickCount starts at 0 and pendingPosition
 * at null until assigned.
 */
package app.selection;

import input.MediaRegions;

import app.analytics2.SelectionSource;

public final class SelectionState {
    public final SelectionSource source;
    public int clickCount;
    public MediaRegions pendingPosition;

    public SelectionState(SelectionSource source) {
        this.source = source;
    }
}
