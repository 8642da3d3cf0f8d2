/*
 * Checks PageRect.parse on "left top width height" text. Decimals truncate toward zero, so 12.9
 * gives 12 and -1.5 gives -1. A number that does not parse, such as "1,5" or "x", becomes 0. Text
 * with fewer than four numbers, empty text and null all give null. toRect turns width and height
 * into right and bottom: 10 + 800 = 810 and 20 + 1200 = 1220.
 */
package app.layout4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs E2/F1 (downloaded issue layout): page and article rectangles are read from "left top width height" texts. */
@RunWith(RobolectricTestRunner.class)
public class PageRectTest {

    @Test
    public void parsesFourCoordinatesTruncatesDecimalsAndRefusesShortOrMissingText() {
        assertEquals(new PageRect(10, 20, 800, 1200), PageRect.parse("10 20 800 1200"));
        assertEquals(new PageRect(12, 0, -1, 7), PageRect.parse("12.9 0 -1.5 7"));
        assertEquals(new PageRect(0, 20, 30, 40), PageRect.parse("1,5 20 30 40"));
        assertEquals(new PageRect(0, 20, 30, 40), PageRect.parse("x 20 30 40"));
        assertNull(PageRect.parse("10 20 30"));
        assertNull(PageRect.parse(""));
        assertNull(PageRect.parse(null));

        assertEquals(new Rect(10, 20, 810, 1220), PageRect.parse("10 20 800 1200").toRect());
    }
}
