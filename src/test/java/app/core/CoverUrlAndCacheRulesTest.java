/*
 * Pins the query order CoverUrlBuilder writes and the values it leaves out. Also pins the expiry
 * rule of ExpiringCache, where an expiry time of zero keeps the entry.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cover and page-image URLs carry their parameters in a fixed order; cached answers expire. */
@RunWith(RobolectricTestRunner.class)
public class CoverUrlAndCacheRulesTest {

    @Test
    public void coverUrlKeepsTheParameterOrderAndItsOmissions() {
        CoverUrlBuilder builder = new CoverUrlBuilder();
        // GregorianCalendar months start at zero, so month 11 is the twelfth month.
        Date date = new GregorianCalendar(2026, 11, 12).getTime();
        CoverUrlBuilder.Parameters parameters =
                new CoverUrlBuilder.Parameters("tise", 2, date, "20200101", 7, "0", 300, null, "t1");
        // With a numeric version present, the string version is left out, the Date is used instead
        // of the date string, and the null height is omitted.
        assertEquals("http://host/thumb?cid=tise&v=7&date=20261212&page=2&width=300&ticket=t1",
                builder.buildUrl("http://host/thumb", parameters));
        CoverUrlBuilder.Parameters byString =
                new CoverUrlBuilder.Parameters("tise", null, null, "20200101", null, "3", null, 400, null);
        // Without a numeric version or a Date, the string version is written as ver and the date
        // string is used as given.
        assertEquals(new kotlin.Pair<>("http://host/thumb", "?cid=tise&ver=3&date=20200101&height=400"),
                builder.splitUrl("http://host/thumb", byString));
        assertEquals("", builder.buildUrl("", parameters));
        assertNull(builder.splitUrl(null, parameters));
    }

    @Test
    public void cachedValueIsGoneOnceItsExpiryHasPassed() {
        ExpiringCache<String> cache = new ExpiringCache<>();
        cache.put("old", System.currentTimeMillis() - 1000, "stale");
        cache.put("forever", 0, "kept");
        cache.put("fresh", System.currentTimeMillis() + 60_000, "new");
        assertNull(cache.get("old"));
        assertEquals("kept", cache.get("forever"));
        assertEquals("new", cache.get("fresh"));
    }
}
