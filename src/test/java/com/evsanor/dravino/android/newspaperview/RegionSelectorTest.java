/*
 * Robolectric tests of RegionSelector over five fixed rectangles laid out as the articles of a
 * page. Region is a minimal Highlightable whose draw, getRect and hit test all work from one
 * RectF. page builds a fresh selector for each call from a list whose order differs from the
 * layout's. findNeighbor gets a start region and four direction flags, one set per call;
 * findNearest picks the first selection.
 */
package com.evsanor.dravino.android.newspaperview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.RectF;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keyboard and D-pad moves between the articles of a page (F1, F5) pick the neighbour in that direction. */
@RunWith(RobolectricTestRunner.class)
public class RegionSelectorTest {

    private static final class Region implements Highlightable {
        final RectF rect;

        Region(float l, float t, float r, float b) {
            rect = new RectF(l, t, r, b);
        }

        @Override
        public RectF draw(Canvas canvas, float x, float y, float w, float h, boolean selected, float zoom) {
            return rect;
        }

        @Override
        public boolean hitTest(RectF r, float toPixelW) {
            // A hit is any overlap between the region and the given rectangle.
            return RectF.intersects(rect, r);
        }

        @Override
        public RectF getRect() {
            return rect;
        }

        @Override
        public Object getTag() {
            return null;
        }
    }

    // two columns, two rows, and a narrow box at the far right of the top row
    private final Region topLeft = new Region(10, 10, 400, 300);
    private final Region topRight = new Region(500, 10, 900, 300);
    /**
     * Only 50 wide and 50 to the right of topRight, so it is topRight's nearest box rightwards.
     */
    private final Region farRight = new Region(950, 10, 1000, 300);
    private final Region bottomLeft = new Region(10, 400, 400, 700);
    private final Region bottomRight = new Region(500, 400, 900, 700);

    private RegionSelector page() {
        return new RegionSelector(new ArrayList<>(Arrays.asList(farRight, bottomRight, topRight, bottomLeft, topLeft)));
    }

    @Test
    public void movesToTheNearestRegionInTheSameRowOrColumn() {
        // The flags are, in order, left, right, up and down, as the moves below show; right from
        // topLeft reaches topRight, 100 away, not farRight, 550 away.
        assertSame(topRight, page().findNeighbor(topLeft, false, true, false, false));
        assertSame(farRight, page().findNeighbor(topRight, false, true, false, false));
        assertSame(bottomLeft, page().findNeighbor(topLeft, false, false, false, true));
        assertSame(topRight, page().findNeighbor(bottomRight, false, false, true, false));
        assertSame(bottomLeft, page().findNeighbor(bottomRight, true, false, false, false));
        // Nothing lies left of or above topLeft, so both moves give null.
        assertNull(page().findNeighbor(topLeft, true, false, false, false));
        assertNull(page().findNeighbor(topLeft, false, false, true, false));
    }

    @Test
    public void firstSelectionIsTheRegionNearestTheTopLeftCorner() {
        // topLeft, with its corner at (10, 10), is nearest the top-left; an empty selector gives
        // null.
        assertSame(topLeft, page().findNearest());
        assertNull(new RegionSelector(new ArrayList<>()).findNearest());
    }
}
