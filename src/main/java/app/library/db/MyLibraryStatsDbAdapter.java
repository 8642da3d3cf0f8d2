package app.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.DraviNoApp;
import logging.Logger;

/**
 * The my_library_stats table: one row per recorded first open of an issue (issue_id, open_time as
 * "yyyy-MM-dd HH:mm", reported 0 or 1). Rows are written when an issue is opened past its first page
 * and reported to the service with the next get-messages request.
 */
public final class MyLibraryStatsDbAdapter {

    public static final String TABLE = "my_library_stats";

    /** Index statements run by DatabaseHelper.createAllObjects. */
    public static final String[] indexStatements = {
            "CREATE INDEX IF NOT EXISTS my_library_stats_issue_id ON my_library_stats (issue_id);",
            "CREATE INDEX IF NOT EXISTS my_library_stats_reported ON my_library_stats (reported);"
    };

    private MyLibraryStatsDbAdapter() {
    }

    /**
     * @return the latest recorded open time of the issue, or null when none was recorded (or the
     * database is not available).
     */
    public static Date getLastOpenTime(String issueId) {
        SQLiteDatabase db = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
        if (db == null || issueId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{"open_time"}, "issue_id = ?", new String[]{issueId},
                    null, null, "open_time DESC", "1");
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(0);
                if (value != null) {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(value);
                }
            }
        } catch (SQLiteException | ParseException e) {
            Logger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes every statistics row of the issue.
     */
    public static void deleteStatsForIssue(String issueId) {
        SQLiteDatabase db = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
        if (db == null || issueId == null) {
            return;
        }
        try {
            db.delete(TABLE, "issue_id = ?", new String[]{issueId});
        } catch (SQLiteException e) {
            Logger.logError(e);
        }
    }
}
