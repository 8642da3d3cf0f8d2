/*
 * Writes and clears rows of newspaper_supplement, where each row pairs a cid with a parent_cid
 * under a service_id. Every method works on a SQLiteDatabase supplied by the caller rather than
 * opening one. Rows are removed per service, added one at a time with errors logged, or added in a
 * batch through a compiled insert.
 */
package app.db.tables;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import logging.Logger;

import java.util.List;

public final class NewspaperSupplementTable {
    private static final String TABLE_NAME = "newspaper_supplement";

    public static final String[] createIndexSql = new String[]{
            "CREATE INDEX " + TABLE_NAME + "_idx_by_service_id ON " + TABLE_NAME + "(service_id);",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_cid ON " + TABLE_NAME + "(cid);",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_parent_cid ON " + TABLE_NAME + "(parent_cid);",
    };

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // The long service id is concatenated as a plain number, so no quoting is needed. This
        // removes every row for that service.
        db.delete(TABLE_NAME, "service_id=" + serviceId, null);
    }

    /**
     * Any insert failure is logged and swallowed, so the caller cannot tell whether the row was
     * written.
     */
    public static void insertSupplement(SQLiteDatabase db, long serviceId, String lastParentCid, String cid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cid", cid);
        contentValues.put("parent_cid", lastParentCid);
        contentValues.put("service_id", serviceId);
        try {
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * One row is written per entry in subNewspaperCids, and each entry goes into parent_cid while
     * the cid argument fills cid. For example, cid "A" with list ["B","C"] yields the rows (A,
     * parent B) and (A, parent C). An empty list inserts nothing.
     */
    public static void insertSupplements(SQLiteDatabase db, String cid, long serviceId, List<String> subNewspaperCids) {
        DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
        int newspaperServiceIdIx = inserter.getColumnIndex("service_id");
        int supplementServiceIdIx = inserter.getColumnIndex("parent_cid");
        int cidIx = inserter.getColumnIndex("cid");
        try {
            for (String subCid : subNewspaperCids) {
                inserter.prepareForInsert();
                inserter.bind(newspaperServiceIdIx, serviceId);
                inserter.bind(supplementServiceIdIx, subCid);
                inserter.bind(cidIx, cid);
                inserter.execute();
            }
        } finally {
            // Closing in finally releases the compiled statement even when an execute call throws
            // partway through the list.
            inserter.close();
        }
    }
}
