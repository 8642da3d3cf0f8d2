package app.layout4;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * The outline of an article on its page: the rectangles it covers.
 */
public final class PageRegion {
    public final ArrayList<PageRect> rects = new ArrayList<>();

    /**
     * @return the union of the rectangles, or null when the region has none.
     */
    public Rect getRect() {
        return Article.unionBounds(rects);
    }
}
