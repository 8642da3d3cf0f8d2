/*
 * Checks that ReportArticleCall stores reports as offline actions in the app database, keyed by
 * post, so a repeated report of one post overwrites the earlier one while a different post gets a
 * row of its own. The test reads the offline_actions rows back in action_id order and parses each
 * action_data JSON payload.
 */
package app.collections.api;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import app.DraviNoApp;
import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job G7 (report spam or abuse): a report is queued once per post; reporting the same post again replaces the reason. */
@RunWith(RobolectricTestRunner.class)
public class ReportArticleCallTest {

    private static final String ARTICLE = "tise2026121200000000001001001";

    @Test
    public void aSecondReportOfThePostReplacesTheFirstAndAnotherPostGetsItsOwnRow() {
        // Only the id matters to the query below, which keeps rows with service_id 7.
        Service service = new Service();
        service.id = 7;
        service.name = "laRegione";

        new ReportArticleCall(ARTICLE, "p1", 1, service).call();
        new ReportArticleCall(ARTICLE, "p1", 3, service).call();
        new ReportArticleCall(ARTICLE, "p2", 2, service).call();

        List<JsonObject> rows = new ArrayList<>();
        try (Cursor cursor = DraviNoApp.getExistingInstance().databaseHelper.getReadableDatabase().rawQuery(
                "select action_on_item, action_data from offline_actions where service_id=7 order by action_id", null)) {
            while (cursor.moveToNext()) {
                JsonObject payload = JsonParser.parseString(cursor.getString(1)).getAsJsonObject();
                // The row's action_on_item column holds the same post id as its payload.
                assertEquals(cursor.getString(0), payload.get("post_id").getAsString());
                rows.add(payload);
            }
        }
        assertEquals(2, rows.size());
        assertEquals("p1", rows.get(0).get("post_id").getAsString());
        // The second call's reason 3 has replaced reason 1 for p1.
        assertEquals(3, rows.get(0).get("report").getAsInt());
        assertEquals(ARTICLE, rows.get(0).get("article_id").getAsString());
        assertEquals("p2", rows.get(1).get("post_id").getAsString());
        assertEquals(2, rows.get(1).get("report").getAsInt());
    }
}
