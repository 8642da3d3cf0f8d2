/*
 * Holds the index statement for the expunges table and deletes the expunges rows that belong to
 * one issue. deleteExpunged returns without doing anything when no database is available, and it
 * logs SQLite errors from the delete instead of throwing them.
 */
package app.db.expunges;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.DraviNoApp;
import app.download.Issue;
import logging.Logger;
import app.db.tables.CatalogDbBase;

public final class ExpungesTable extends CatalogDbBase {
    public static final String[] createIndexSql = new String[]{
            "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);",
    };

    public static void deleteExpunged(Issue issue) {
        SQLiteDatabase db = DraviNoApp.getExistingInstance().databaseHelper.openDatabase();
        if (db == null) {
            return;
        }

        try {
            // The issue key is placed straight into the WHERE clause, so every row whose
            // my_library_item_id equals that key is removed. A key with no matching rows deletes
            // nothing.
            db.delete("expunges", "my_library_item_id = " + issue.issueKey, null);
        } catch (SQLiteException e) {
            Logger.logError(e);
        }
    }
}
