/*
 * Stores newspaper groups as rows of newspaper_group and reads them back. The IssueRecord fields
 * map to columns as follows: timestamp to service_id, status to min_items, title to name, and
 * entries to a JSON text in cids. insertGroup writes one record through the DatabaseHelper passed
 * to the constructor. readGroups turns a query cursor back into records and closes that cursor
 * itself.
 */
package app.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.catalog2.IssueRecord;
import app.core.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class NewspaperGroupTable extends CatalogDbBase {
    private static final String TABLE_NAME = "newspaper_group";

    public final DatabaseHelper dbHelper;

    public NewspaperGroupTable(DatabaseHelper databaseHelper) {
        dbHelper = databaseHelper;
    }

    /**
     * These indexes support lookups of groups by service_id and by name.
     */
    public static final String[] createIndexSql = new String[]{
            "CREATE INDEX " + TABLE_NAME + "_idx_by_service_id ON " + TABLE_NAME + "(service_id);",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_name ON " + TABLE_NAME + "(name);",
    };

    public void insertGroup(IssueRecord g) {
        ContentValues v = new ContentValues();
        v.put("service_id", g.timestamp);
        v.put("min_items", g.status);
        v.put("name", g.title);
        // Gson serializes the entries list as a JSON array string, which readGroups parses back.
        v.put("cids", new Gson().toJson(g.entries));
        dbHelper.openDatabase().insert(TABLE_NAME, null, v);
    }

    /**
     * A null cursor yields an empty list. Any other cursor is closed in the finally block, even if
     * reading throws, so callers must not reuse it.
     */
    public static ArrayList<IssueRecord> readGroups(Cursor cursor) {
        ArrayList<IssueRecord> newspaperGroups = new ArrayList<>();

        if (cursor != null) {
            try {
                // The cursor must contain all four columns read below, because the indexes looked
                // up here are passed directly to the getters.
                int serviceIdIx = cursor.getColumnIndex("service_id");
                int minItemsIx = cursor.getColumnIndex("min_items");
                int titleIx = cursor.getColumnIndex("name");
                int itemsIx = cursor.getColumnIndex("cids");

                while (cursor.moveToNext()) {
                    IssueRecord g = new IssueRecord();
                    g.timestamp = cursor.getLong(serviceIdIx);
                    g.status = cursor.getInt(minItemsIx);
                    g.title = cursor.getString(titleIx);

                    String items = cursor.getString(itemsIx);

                    // Only groups that list at least one newspaper are returned
                    if (!TextUtils.isEmpty(items)) {
                        // Parsing against the raw List.class gives Gson's default element types,
                        // not a typed list. An empty array such as "[]" parses to an empty list,
                        // and that group is then dropped.
                        g.entries = new Gson().fromJson(items, List.class);
                        if (g.entries != null && !g.entries.isEmpty()) {
                            newspaperGroups.add(g);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return newspaperGroups;
    }
}
