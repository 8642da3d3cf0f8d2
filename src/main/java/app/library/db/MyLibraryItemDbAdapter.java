/*
 * Turns a library Issue into a ContentValues row and writes it to the my_library_items table,
 * finding existing rows by ROWID equal to the item's issueKey. save picks between inserting and
 * rewriting the whole row by whether issueKey is positive, while the narrower update methods touch
 * only one or two columns. Each write first fetches the app's database and does nothing, or
 * returns -1, when it is null; exceptions from the database are logged, never thrown. Dates are
 * stored as text: download dates through a per-thread format, expiration dates through one shared
 * format under a lock.
 */
package app.library.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.DraviNoApp;
import app.download.Issue;
import logging.Logger;

/**
 * Writes the my_library_items table: one row per library item, addressed by its ROWID (the item's
 * issueKey). The columns are the ones MyLibraryCatalog.loadFromDatabase reads back into an Issue,
 * with the same field for each column.
 */
public final class MyLibraryItemDbAdapter {

    /**
     * Every query and update in this class names this table.
     */
    public static final String TABLE = "my_library_items";

    /** Format of the download_date column (one per thread: SimpleDateFormat is not thread-safe). */
    public static final ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>() {
        // Runs the first time a thread calls get(), so each thread builds and keeps its own
        // instance.
        @Override
        protected SimpleDateFormat initialValue() {
            // Second precision with no zone, unlike timestampFormat, which adds milliseconds and
            // the zone offset.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
    };

    /** Format of the expiration_date column. */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US);

    /**
     * Never instantiated; every member is static.
     */
    private MyLibraryItemDbAdapter() {
    }

    /**
     * Inserts the item as a new row.
     *
     * @return the ROWID of the new row, -1 when it could not be written
     */
    public static long insertItem(Issue item) {
        SQLiteDatabase db = database();
        // With no database the insert counts as failed, so save stores -1 as the issueKey.
        if (db == null) {
            return -1;
        }
        try {
            // insertOrThrow throws on an error such as a constraint violation; the catch turns
            // that into the same -1 a missing database gives.
            return db.insertOrThrow(TABLE, null, toValues(item));
        } catch (Exception e) {
            Logger.logError(e);
            return -1;
        }
    }

    /** Writes every column of the item's row (ROWID = issueKey). */
    public static void updateItem(Issue item) {
        update(item.issueKey, toValues(item));
    }

    /** Writes the item's row: updates it when the item has a row, inserts it (and sets issueKey) otherwise. */
    public static void save(Issue item) {
        // An issueKey of 0 or below means the item has no row, for instance -1 left by a failed
        // insert, so the next save tries the insert again.
        if (item.issueKey > 0) {
            updateItem(item);
        } else {
            // Stored even when it is -1, which keeps the item on the insert path.
            item.issueKey = insertItem(item);
        }
    }

    /** Writes the state flags of the row. */
    public static void updateState(int flags, long rowId) {
        ContentValues values = new ContentValues();
        // Only the state column goes into the values, so every other column of the row keeps its
        // stored value.
        values.put("state", flags);
        update(rowId, values);
    }

    /** Writes the page size (width = version2, height = versionNumber) of the item's row. */
    public static void updateSize(Issue item) {
        ContentValues values = new ContentValues();
        values.put("width", item.version2);
        values.put("height", item.versionNumber);
        update(item.issueKey, values);
    }

    /** Writes the download date of the item's row. */
    public static void updateDownloadDate(Issue item) {
        ContentValues values = new ContentValues();
        // A null date writes SQL NULL and clears the column.
        values.put("download_date", item.downloadDate == null ? null : dayFormat.get().format(item.downloadDate));
        update(item.issueKey, values);
    }

    /** Deletes the item's row. */
    public static void deleteItem(Issue item) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        try {
            // An item that was never inserted, with issueKey 0 or -1, matches no row and nothing
            // is deleted.
            db.delete(TABLE, "ROWID = ?", new String[]{String.valueOf(item.issueKey)});
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Writes only the columns present in values. A rowId with no matching row changes nothing, and
     * no row is inserted.
     */
    private static void update(long rowId, ContentValues values) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        try {
            db.update(TABLE, values, "ROWID = ?", new String[]{String.valueOf(rowId)});
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private static SQLiteDatabase database() {
        // Needs the application instance to exist already; the helper's getDatabase may return
        // null, which every caller checks.
        return DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
    }

    private static String notNull(String value) {
        // Text columns written through this get "" instead of NULL.
        return value == null ? "" : value;
    }

    private static int flag(boolean value) {
        // Booleans go in as integers, true as 1 and false as 0.
        return value ? 1 : 0;
    }

    /**
     * Builds the full set of columns. Several column names differ from the field they hold, so a
     * change here must match the field read back for that same column.
     */
    private static ContentValues toValues(Issue item) {
        ContentValues values = new ContentValues();
        values.put("issue_id", notNull(item.getIssueId()));
        values.put("title", notNull(item.getTitle()));
        values.put("pages_count", item.downloadState);
        values.put("enable_smart", flag(item.enableSmart));
        values.put("parent_name", item.parentName);
        values.put("country", notNull(item.sourceName));
        values.put("language", notNull(item.expungeName));
        values.put("state", item.flags.get());
        // The list is joined with newlines: two entries "a" and "b" become "a\nb", and an empty
        // list becomes "".
        values.put("license_urls", TextUtils.join("\n", item.pendingRequests));
        values.put("current_page_number", item.currentPage);
        values.put("certificate", item.certificate);
        values.put("advice", flag(item.isDeleted));
        values.put("is_right_to_left", flag(item.isArchived));
        values.put("message_id", item.createdTime);
        values.put("sent_time", item.openedTime);
        values.put("download_date", item.downloadDate == null ? null : dayFormat.get().format(item.downloadDate));
        // timestampFormat is a single instance shared by all threads, so formatting is done under
        // its lock.
        synchronized (timestampFormat) {
            values.put("expiration_date", item.expirationDate == null ? null : timestampFormat.format(item.expirationDate));
        }
        values.put("prevent_cleanup", flag(item.isStarted));
        values.put("service_name", notNull(item.getServiceName()));
        // Stored as the text form of the value, for example "true" or "5", not as a number.
        values.put("sound_disabled", String.valueOf(item.expiredFlag));
        values.put("language_support", String.valueOf(item.languageSupport));
        values.put("background_color", String.valueOf(item.backgroundColor));
        values.put("layout_version", String.valueOf(item.layoutVersion));
        values.put("expunge_version", item.expungeVersion);
        values.put("is_opened", flag(item.isOpened));
        values.put("is_smartflow_disabled", flag(item.isNew));
        values.put("is_bookmarks_restricted", flag(item.isSponsoredFlag));
        values.put("is_page_printing_disabled", flag(item.isRead));
        values.put("is_article_printing_disabled", flag(item.isLocked));
        values.put("is_comments_disabled", flag(item.isSynced));
        values.put("is_article_email_sharing_disabled", flag(item.isEmailSharingDisabled));
        values.put("is_diggit_disabled", flag(item.isDiggitDisabled));
        values.put("is_delicious_disabled", flag(item.isDeliciousDisabled));
        values.put("is_facebook_disabled", flag(item.isFacebookDisabled));
        values.put("is_twitter_disabled", flag(item.isTwitterDisabled));
        values.put("is_livejournal_disabled", flag(item.isLivejournalDisabled));
        values.put("is_wordpress_disabled", flag(item.isWordpressDisabled));
        values.put("is_evernote_disabled", flag(item.isEvernoteDisabled));
        values.put("is_instapaper_disabled", flag(item.isHidden));
        values.put("is_onenote_disabled", flag(item.isOnenoteDisabled));
        values.put("is_translation_disabled", flag(item.isTranslationDisabled));
        values.put("is_translation_disabled_by_publisher", flag(item.isTranslationDisabledByPublisher));
        values.put("is_copy_article_disabled", flag(item.isCopyingDisabled));
        values.put("is_vote_disabled", flag(item.isVotingDisabled));
        values.put("enc_type", item.pageCount);
        values.put("supplement_name", item.supplementName);
        values.put("parent_cid", item.parentCid);
        values.put("disable_feature1", item.pendingId);
        values.put("additional_raw_data", item.fallbackName);
        values.put("width", item.version2);
        values.put("height", item.versionNumber);
        values.put("message_date", item.readTime);
        // With no catalogItem the column is left out: an insert leaves it at its default, and a
        // full update keeps the value already stored.
        if (item.catalogItem != null) {
            values.put("mylibrary_type", item.catalogItem.ordinal());
        }
        // The absolute path of the cache folder, or NULL when there is none.
        values.put("base_dir", item.cacheDirFile == null ? null : item.cacheDirFile.getAbsolutePath());
        values.put("schedule", item.scheduleName);
        values.put("is_sample_content", flag(item.isSample));
        values.put("renew_error", flag(item.isReading));
        return values;
    }
}
