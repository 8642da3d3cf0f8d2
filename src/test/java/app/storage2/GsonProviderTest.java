package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evsanor.dravino.android.core.catalog.books.data.model.Rights;
import java.util.Date;
import org.junit.Test;

/** A stored book licence (MyLibraryBook keeps it as customDateGson JSON) keeps its rights end date, the expiry the book check reads (J9). */
public class GsonProviderTest {

    @Test
    public void licenceRightsDatesSurviveStorage() {
        Date start = new Date(1700000000000L);
        Date end = new Date(1731536000000L);
        String json = GsonProvider.getCustomDateGson().toJson(new Rights(1, 2, start, end), Rights.class);
        Rights back = GsonProvider.getCustomDateGson().fromJson(json, Rights.class);
        assertEquals(end, back.getEnd());
        assertEquals(new Rights(1, 2, start, end), back);

        assertNull(GsonProvider.getCustomDateGson().fromJson("{\"end\":\"2025-01-01\"}", Rights.class).getEnd());
        assertNull(GsonProvider.getCustomDateGson().fromJson("{\"end\":null}", Rights.class).getEnd());
    }
}
