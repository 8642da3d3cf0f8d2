/*
 * Feeds RecentlyReadMapper hand-written JSON and checks the DTOs it returns. The array has four
 * entries: a complete one whose date has dashes, one without a cid, one with null date and sizes,
 * and one with a compact date. Expected dates are parsed as yyyyMMdd in the default time zone, so
 * each mapped date must equal that local midnight whichever date form came in.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.core.catalog.data.model.RecentlyReadDto;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

/** REST user/getlatestreadissues feeds the "recently read" hub row (C1): one entry per issue, a bad one skipped. */
public class RecentlyReadMapperTest {

    @Test
    public void readsEachIssueAndSkipsABadEntry() throws Exception {
        List<RecentlyReadDto> list = RecentlyReadMapper.INSTANCE.invoke(JsonParser.parseString("["
                + "{\"cid\":\"A123\",\"d\":\"2023-05-07\",\"w\":800,\"h\":1200},"
                + "{\"w\":1,\"h\":2,\"d\":\"20230101\"},"
                + "{\"cid\":\"B9\",\"d\":null,\"w\":null,\"h\":null},"
                + "{\"cid\":\"C7\",\"d\":\"20240229\",\"w\":5,\"h\":6}]"));
        // Three entries, not four: the one without a cid is the one skipped, as the remaining cids
        // in their original order show.
        assertEquals(3, list.size());
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        RecentlyReadDto first = list.get(0);
        assertEquals("A123", first.getCid());
        assertEquals(day.parse("20230507"), first.getDate());
        assertEquals(Integer.valueOf(800), first.getWidth());
        assertEquals(Integer.valueOf(1200), first.getHeight());
        // An entry with null date and sizes is kept, with those fields null rather than zero.
        RecentlyReadDto nulls = list.get(1);
        assertEquals("B9", nulls.getCid());
        assertNull(nulls.getDate());
        assertNull(nulls.getWidth());
        assertNull(nulls.getHeight());
        assertEquals("C7", list.get(2).getCid());
        assertEquals(day.parse("20240229"), list.get(2).getDate());

        // A JSON object, a JSON null and a Java null each give an empty list rather than an error.
        assertTrue(RecentlyReadMapper.INSTANCE.invoke(JsonParser.parseString("{\"cid\":\"A\"}")).isEmpty());
        assertTrue(RecentlyReadMapper.INSTANCE.invoke(JsonNull.INSTANCE).isEmpty());
        assertTrue(RecentlyReadMapper.INSTANCE.invoke(null).isEmpty());
    }
}
