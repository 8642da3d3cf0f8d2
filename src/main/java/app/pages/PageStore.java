/*
 * Page rows in the catalog database, keyed by my_library_item_id. deletePages removes one issue's
 * rows and logs any SQLite error instead of throwing it. queryPages returns a cursor over one
 * issue's pages ordered by page_number. indexStatements holds the index creation SQL for that key
 * column.
 */
package app.pages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.DraviNoApp;
import app.db.tables.CatalogDbBase;
import app.download.Issue;

import logging.Logger;

public final class PageStore extends CatalogDbBase {

    public static final String[] indexStatements = {
            "CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"
    };

    public static void deletePages(Issue issue) {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        SQLiteDatabase db = app.databaseHelper.getWritableDatabase();
        // A null database means the delete is skipped silently.
        if (db == null)
            return;

        try {
            db.delete("pages", "my_library_item_id = " + issue.issueKey, null);
        } catch (SQLiteException e) {
            Logger.logError(e);
        }
    }

    public static Cursor queryPages(Issue issue) {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        SQLiteDatabase db = app.databaseHelper.getWritableDatabase();

        String[] columns = {"DISTINCT page_number", "*"};
        return query(
                db,
                "pages",
                columns,
                "my_library_item_id = ?",
                new String[]{String.valueOf(issue.issueKey)},
                "page_number"
        );
    }
}
