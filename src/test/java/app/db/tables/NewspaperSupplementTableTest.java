/*
 * Exercises the write and delete helpers of NewspaperSupplementTable on an in-memory SQLite
 * database. The database is built with the same table definition and with the class's own index
 * statements. The rows helper flattens the table into a sorted string of service:cid>parent
 * entries, so each assertion compares the whole table at once.
 */
package app.db.tables;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A title's supplements and related titles (C3 publication details) are rows per service, renewed with the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperSupplementTableTest {

    private static String rows(SQLiteDatabase db) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(
                "SELECT service_id, cid, parent_cid FROM newspaper_supplement ORDER BY service_id, cid, parent_cid", null)) {
            while (c.moveToNext()) {
                out.append(c.getLong(0)).append(':').append(c.getString(1)).append('>').append(c.getString(2)).append(' ');
            }
        }
        return out.toString().trim();
    }

    @Test
    public void writesOneRowPerLinkAndDeletesByService() {
        // A null path gives an in-memory database that disappears on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // the table as DatabaseHelper creates it
        db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,"
                + "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
        for (String sql : NewspaperSupplementTable.createIndexSql) {
            db.execSQL(sql);
        }

        NewspaperSupplementTable.insertSupplements(db, "tise", 1, Arrays.asList("tise_sport", "tise_week"));
        // An empty supplement list writes nothing for that title.
        NewspaperSupplementTable.insertSupplements(db, "vano", 1, Arrays.<String>asList());
        NewspaperSupplementTable.insertSupplement(db, 2, "lama", "lama_x");
        NewspaperSupplementTable.insertSupplement(db, 2, "lama", "lama_x"); // already there: no error, no second row
        // In both helpers the supplement becomes cid and the title becomes parent_cid, for example
        // tise_sport under tise.
        assertEquals("1:tise>tise_sport 1:tise>tise_week 2:lama_x>lama", rows(db));

        // Only service 1's rows are deleted; service 2's link stays.
        NewspaperSupplementTable.deleteByServiceId(db, 1);
        assertEquals("2:lama_x>lama", rows(db));
        db.close();
    }
}
