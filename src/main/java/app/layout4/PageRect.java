/*
 * Integer page rectangle stored as an origin plus a size, not as two corners. It is parsed from a
 * space-separated "left top width height" string and converted to an Android Rect or a scaled
 * RectF. Equality and the hash use all four fields, so instances work as map keys, but the fields
 * are public and mutable, so a stored key must not be changed.
 */
package app.layout4;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public final class PageRect {
    public int left;
    public int top;
    public int width;
    public int height;

    public PageRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public PageRect() {
    }

    /**
     * Returns null instead of throwing when value is null or has fewer than four space-separated
     * parts; "10 20 300 400" gives left 10, top 20, width 300, height 400. Extra parts are
     * ignored, and a doubled space leaves an empty part that parses as 0.
     */
    public static PageRect parse(String value) {
        try {
            PageRect r = new PageRect();
            String[] coordinates = value.split(" ");
            r.left = (parseCoordinate(coordinates[0]));
            r.top = parseCoordinate(coordinates[1]);
            r.width = parseCoordinate(coordinates[2]);
            r.height = parseCoordinate(coordinates[3]);
            return r;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Tries an exact integer first, then a float truncated toward zero, so "12.7" gives 12 and
     * "-3.9" gives -3. Null, empty or unparsable text, including a comma decimal such as "12,5",
     * gives 0.
     */
    public static int parseCoordinate(String source) {
        if (!TextUtils.isEmpty(source)) {
            if (!source.contains(",") && !source.contains(".")) {
                try {
                    return Integer.parseInt(source);
                }
                catch (Throwable ignore) {
                }
            }
            try {
                return (int)Float.parseFloat(source);
            }
            catch (Throwable ignore) {
            }
        }

        return 0;
    }

    /**
     * Turns width and height into right and bottom edges: (10, 20, 300, 400) becomes Rect(10, 20,
     * 310, 420).
     */
    public Rect toRect() {
        return new Rect(left, top, left + width, top + height);
    }

    /** The area this rectangle covers on the page: the rectangle itself. */
    public PageRect getBounds() {
        return this;
    }

    /**
     * Each value is truncated on its own, so the right edge can differ from the truncated float
     * edge: left 0.6 and right 10.5 give left 0 and width 9, so the right edge is 9, not 10.
     */
    public PageRect(RectF r) {
        left = (int)r.left;
        top = (int)r.top;
        width = (int)r.width();
        height = (int)r.height();
    }

    /**
     * Scales both corners; with scale 2, (10, 20, 300, 400) maps to RectF(20, 40, 620, 840).
     */
    public RectF toRectF(float scale) {
        return new RectF(left * scale , top * scale, (left + width) * scale, (top + height) * scale);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PageRect pageRect = (PageRect) o;

        if (left != pageRect.left) return false;
        if (top != pageRect.top) return false;
        if (width != pageRect.width) return false;
        return height == pageRect.height;
    }

    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
