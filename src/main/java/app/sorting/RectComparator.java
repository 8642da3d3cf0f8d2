package app.sorting;

import android.graphics.Rect;

import java.util.Comparator;

/**
 * Orders rectangles picked by kind: 1 - top to bottom, then left to right (the order obstructions are merged in).
 */
public final class RectComparator implements Comparator<Rect> {
    public final int kind;

    public RectComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Rect first, Rect second) {
        if (first.top != second.top) {
            return Integer.compare(first.top, second.top);
        }
        return Integer.compare(first.left, second.left);
    }
}
