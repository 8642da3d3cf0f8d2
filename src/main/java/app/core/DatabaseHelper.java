/*
 * Owns the app's SQLite database: it builds the full schema for a new file, migrates older files
 * step by step to schema version 96, and hands out one cached writable handle. The open-helper
 * lifecycle drives this. The first openDatabase call goes through getWritableDatabase, which calls
 * onCreate for a new file or onUpgrade when the stored version is lower. onCreate ends by running
 * createAllObjects, which applies index, view and script statements gathered from the schema
 * classes; onUpgrade reruns it in its version 57 step. onUpgrade is a fall-through switch on the
 * old version, so every step from that version to the last runs in order. query, cleanOrphanRows
 * and notifyDataChanged work on the shared handle or the stored data once it is open.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import app.cache.EventBus;
import app.config.AppConfig;
import app.config.DeviceId;
import app.config.UserPreferences;
import app.db.ReadingMapSchema;
import app.db.expunges.ExpungesTable;
import app.db.tables.CoreDeltaScripts;
import app.db.tables.CoreUpgradeScripts;
import app.db.tables.CoreViewScripts;
import app.db.tables.NewspaperDao;
import app.db.tables.NewspaperGroupTable;
import app.db.tables.NewspaperSupplementTable;
import app.db.tables.NewspapersToCategoriesTable;
import app.db.tables.NewspapersToCountriesTable;
import app.library.db.MyLibraryStatsDbAdapter;
import app.pages.PageStore;
import app.prefs.LocaleStrings;
import app.sql.analytics.BundleIndexSchema;
import logging.Logger;
import stats.StatsSqlScripts;
import events.CatalogChangedEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read only by the version 52 upgrade step, where appBuild.enabled decides whether
     * addLibraryColumns runs.
     */
    public final AppConfig settings;
    /**
     * Handle cached by openDatabase. It is null until the first successful open and is replaced
     * when openDatabase finds it closed; code that reads the field directly skips that reopen
     * check.
     */
    public SQLiteDatabase database;
    /**
     * Makes concurrent callers of openDatabase take turns calling getWritableDatabase, so only one
     * of them at a time can trigger creation or migration.
     */
    public final Object lock = new Object();
    /**
     * Used by onCreate to write a flag into the main preferences and by the version 75 upgrade
     * step to clear the stored push id.
     */
    public final UserPreferences config;
    /**
     * Read by onCreate, which resolves the device id when the algorithm is 1, and by the version
     * 75 upgrade step, which writes the current id and algorithm into its preferences.
     */
    public final DeviceId deviceIdentity;

    /**
     * Stores collaborators only; nothing is opened here. The first openDatabase call compares the
     * file's stored version with 96 and dispatches to onCreate, onUpgrade or onDowngrade.
     */
    public DatabaseHelper(Context context, UserPreferences config,
                          DeviceId identity, AppConfig settings) {
        // Version 96 is the schema this class builds in onCreate. The upgrade switch ends with the
        // version 95 step, so any database reaching 96 has passed through every case. The null
        // factory means plain default cursors.
        super(context, AppConfig.getDatabaseName(), null, 96);
        this.config = config;
        this.deviceIdentity = identity;
        this.settings = settings;
    }

    /**
     * Deletes, table by table, every row whose service id is not among the ids in services, after
     * a service has been removed. For example, with services holding ids 1 and 2, a newspapers row
     * with service_id 3 is deleted, while rows for 1 and 2 stay.
     */
    public final void cleanOrphanRows() {
        // Goes through openDatabase, so a failed open returns null and the method does nothing.
        SQLiteDatabase database = openDatabase();

        if (database != null) {
            // The deletes are separate statements with no transaction of their own. If one throws,
            // the catch skips all the remaining ones, while rows already deleted by earlier
            // statements stay deleted.
            try {
                database.execSQL("delete from categories where service_id not in (select id from services )");
                // The two mapping tables name their service column newspaper_service_id, so their
                // filter uses that column instead of service_id.
                database.execSQL("delete from newspapers_to_countries where newspaper_service_id not in (select id from services )");
                database.execSQL("delete from newspapers_to_categories where newspaper_service_id not in (select id from services )");
                database.execSQL("delete from newspapers_to_bundles where service_id not in (select id from services )");
                database.execSQL("delete from newspaper_radio where service_id not in (select id from services )");
                // A row whose service_id is NULL survives: NOT IN yields NULL rather than true for
                // a NULL left side, so only rows with a non-null id missing from services match.
                database.execSQL("delete from newspapers where service_id not in (select id from services )");
                database.execSQL("delete from bundles where service_id not in (select id from services )");
                database.execSQL("delete from countries where service_id not in (select id from services )");
                database.execSQL("delete from my_library_recent_orders where service_id not in (select id from services )");
                database.execSQL("delete from newspapers_latest_date where service_id not in (select id from services )");
                database.execSQL("delete from newspaper_group where service_id not in (select id from services )");
                database.execSQL("delete from newspaper_supplement where service_id not in (select id from services )");
                database.execSQL("delete from offline_actions where service_id not in (select id from services )");
                database.execSQL("delete from newspaper_edition where service_id not in (select id from services )");

            } catch (Exception e) {
                // Any exception, not only SQLite ones, is logged and swallowed, so callers get no
                // signal that cleanup stopped early.
                Logger.logError(e);
            }
        }
    }

    /** Tells the app that the stored catalog data changed, so the screens showing it load it anew. */
    public final void notifyDataChanged() {
        EventBus.accept(new CatalogChangedEvent());
    }

    /**
     * Runs the query {@code sql} and answers at most {@code limit} rows, each as a map from column name to value
     * (String, Long, Double, byte[] or null as the column holds). No rows when the database cannot be opened.
     */
    public final java.util.List<java.util.Map<String, Object>> query(int limit, String sql) {
        // Example: with limit 2 and a query matching five rows, two maps come back. With limit 0
        // or below, the loop never starts and the list stays empty.
        java.util.List<java.util.Map<String, Object>> rows = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        // The same empty list is returned whether the database failed to open or the query matched
        // nothing, so callers cannot tell these apart.
        if (db == null) {
            return rows;
        }
        // The SQL runs exactly as given, with no bound arguments, so any values in it must already
        // be part of the string the caller builds.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            String[] columns = cursor.getColumnNames();
            // The size check comes before moveToNext, so the cursor is never advanced past the
            // last row that will be kept.
            while (rows.size() < limit && cursor.moveToNext()) {
                // One HashMap per row, keyed by column name. Column order is not kept, and two
                // result columns with the same name, such as two tables' id, collapse into one key
                // holding the later column's value.
                java.util.Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    // The type is read per cell, not per column. Because SQLite typing is dynamic,
                    // the same column can give a Long in one row and a String in another.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(columns[i], cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(columns[i], cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row.put(columns[i], cursor.getBlob(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row.put(columns[i], null);
                            break;
                        // Reached for FIELD_TYPE_STRING, the only type constant not handled above.
                        default:
                            row.put(columns[i], cursor.getString(i));
                            break;
                    }
                }
                rows.add(row);
            }
        } finally {
            // Runs even when a getter throws, so the cursor is released on every path out of the
            // loop.
            cursor.close();
        }
        return rows;
    }

    /** The app database; same as {@link #openDatabase()}. */
    public final SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    /**
     * Returns the cached writable database, opening it when it is missing or closed.
     * Returns null if the database cannot be opened.
     */
    public final SQLiteDatabase openDatabase() {
        // Fast path without the lock when a usable handle is already cached. Only a missing or
        // closed handle leads into the synchronized open.
        if (database == null || !database.isOpen()) {
            synchronized (lock) {
                try {
                    // The first call may run onCreate, onUpgrade or onDowngrade inside
                    // getWritableDatabase, so the lock is held for the whole migration and other
                    // openers wait for it.
                    database = getWritableDatabase();
                } catch (SQLiteException e) {
                    // Only SQLiteException is caught. The field keeps its previous value, and null
                    // tells callers such as query and cleanOrphanRows to give up quietly.
                    Logger.logError(e);
                    return null;
                }
            }
        }
        return database;
    }

    /**
     * Builds every table of the version 96 schema for a brand-new file, then applies indexes,
     * views and scripts, then runs an init task. It first resets the check_old_data_dir preference
     * to false and, when the device id algorithm is 1, resolves the device id before any table
     * exists. The column lists here must match what onUpgrade adds step by step, so that new and
     * migrated files end up with the same layout; a new column needs both a change here and a new
     * upgrade step.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) throws SQLiteException {
        LocaleStrings.putBoolean(config.getMainPrefs(), "check_old_data_dir", false);

        if (deviceIdentity.getIdAlgorithm() == 1) {
            deviceIdentity.resolveDeviceId();
        }
        // The open helper already runs onCreate inside its own transaction, so this begin/end pair
        // nests inside that outer one.
        db.beginTransaction();
        try {
            // services is the parent of the catalog tables: their service_id refers to its
            // AUTOINCREMENT id, which cleanOrphanRows depends on. Because of AUTOINCREMENT, the id
            // of a deleted service is not handed out again.
            db.execSQL(
                    "CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "name TEXT not null," +
                            "display_name TEXT," +
                            "client_name TEXT not null," +
                            "url TEXT not null," +
                            "application_url TEXT not null," +
                            "user_name TEXT not null," +
                            "activation_number TEXT not null," +
                            "activation_type INTEGER not null," +
                            "activation_id TEXT," +
                            "online_view_url TEXT," +
                            "logon_name TEXT," +
                            "full_name TEXT," +
                            "photo_url TEXT," +
                            "account_number INTEGER," +
                            "user_info TEXT);");
            // Unique on name, so inserting a second service with an existing name fails with a
            // constraint error.
            db.execSQL("CREATE UNIQUE INDEX idx_by_name ON services(name);");
            // No declared key, so rows are told apart by SQLite's implicit rowid. The columns must
            // match those added to my_library_items across the upgrade steps, from advice in step
            // 22 to renew_error in step 93.
            db.execSQL("CREATE TABLE my_library_items (" +
                    "issue_id TEXT NOT NULL," +
                    "title TEXT NOT NULL," +
                    "pages_count INTEGER NOT NULL," +
                    "enable_smart INTEGER NOT NULL," +
                    "parent_name TEXT," +
                    "country TEXT NOT NULL," +
                    "language TEXT NOT NULL," +
                    "state INTEGER NOT NULL," +
                    "license_urls TEXT NOT NULL," +
                    "current_page_number INTEGER NOT NULL," +
                    "certificate TEXT," +
                    "advice INTEGER," +
                    "is_right_to_left INTEGER," +
                    "message_id INTEGER NOT NULL," +
                    "download_date TEXT," +
                    "expiration_date TEXT," +
                    "prevent_cleanup INTEGER," +
                    "service_name TEXT NOT NULL," +
                    "sound_disabled INTEGER," +
                    "layout_version INTEGER," +
                    "language_support INTEGER," +
                    "is_opened INTEGER," +
                    "is_smartflow_disabled INTEGER," +
                    "is_bookmarks_restricted INTEGER," +
                    "is_page_printing_disabled INTEGER," +
                    "is_article_printing_disabled INTEGER," +
                    "is_comments_disabled INTEGER," +
                    "is_article_email_sharing_disabled INTEGER," +
                    "is_diggit_disabled INTEGER," +
                    "is_delicious_disabled INTEGER," +
                    "is_facebook_disabled INTEGER," +
                    "is_twitter_disabled INTEGER," +
                    "is_livejournal_disabled INTEGER," +
                    "is_wordpress_disabled INTEGER," +
                    "is_evernote_disabled INTEGER," +
                    "is_instapaper_disabled INTEGER," +
                    "is_onenote_disabled INTEGER," +
                    "is_translation_disabled INTEGER," +
                    "is_translation_disabled_by_publisher INTEGER," +
                    "is_copy_article_disabled INTEGER," +
                    "is_vote_disabled INTEGER," +
                    "enc_type INTEGER NOT NULL," +
                    "is_tracked INTEGER,parent_cid TEXT," +
                    "supplement_name TEXT," +
                    "background_color TEXT," +
                    "width INTEGER," +
                    "height INTEGER," +
                    "message_date INTEGER," +
                    "expunge_version TEXT," +
                    "sent_time INTEGER," +
                    "mylibrary_type INTEGER," +
                    "base_dir TEXT," +
                    "schedule TEXT," +
                    "disable_feature1 INTEGER," +
                    "additional_raw_data TEXT," +
                    "is_sample_content INTEGER," +
                    "renew_error BOOLEAN);");

            // Page metadata tied to a library item through my_library_item_id, with the page
            // number. There is no key or constraint here; PageStore supplies the indexes in
            // createAllObjects.
            db.execSQL("CREATE TABLE pages (" +
                    "my_library_item_id INTEGER NOT NULL," +
                    "page_number INTEGER NOT NULL," +
                    "page_name TEXT NOT NULL," +
                    "section_name TEXT NOT NULL," +
                    "width INTEGER NOT NULL," +
                    "height INTEGER NOT NULL," +
                    "zoom_scales TEXT NOT NULL);");
            // Same layout as the table created in the version 64 upgrade step, whose first index
            // also comes from ExpungesTable.
            db.execSQL("CREATE TABLE expunges (" +
                    "my_library_item_id INTEGER NOT NULL," +
                    "page_number INTEGER NOT NULL," +
                    "label TEXT NOT NULL," +
                    "label_orientation INTEGER NOT NULL," +
                    "font_name TEXT NOT NULL," +
                    "font_size INTEGER NOT NULL," +
                    "font_color INTEGER NOT NULL," +
                    "border_style TEXT NOT NULL," +
                    "border_thickness TEXT NOT NULL," +
                    "border_color INTEGER NOT NULL," +
                    "fill_color INTEGER NOT NULL," +
                    "rects TEXT NOT NULL);");

            db.execSQL("CREATE TABLE subscriptions (" +
                    "id INTEGER PRIMARY KEY," +
                    "service_name TEXT NOT NULL," +
                    "cid TEXT NOT NULL," +
                    "title TEXT NOT NULL," +
                    "country TEXT NOT NULL," +
                    "language TEXT NOT NULL);");

            // The key is (service_id, cid), so the same cid may appear once per service. The
            // identical definition is repeated in the version 40 upgrade step, and both must
            // change together.
            db.execSQL(
                    "CREATE TABLE newspapers (" +
                            "service_id INTEGER NOT NULL," +
                            "cid TEXT NOT NULL," +
                            "title TEXT NOT NULL," +
                            "parent_name TEXT," +
                            "reading_allowed INTEGER NOT NULL," +
                            "printing_allowed INTEGER NOT NULL," +
                            "export_allowed INTEGER NOT NULL," +
                            "enable_smart INTEGER NOT NULL," +
                            "background_color INTEGER NOT NULL," +
                            "media TEXT NOT NULL," +
                            "is_right_to_left INTEGER NOT NULL," +
                            "rate INTEGER NOT NULL," +
                            "supplement_name TEXT," +
                            "schedule TEXT NOT NULL," +
                            "subscribed INTEGER NOT NULL," +
                            "country_iso_code TEXT NOT NULL," +
                            "title_is_free INTEGER," +
                            "title_is_favorite INTEGER," +
                            "language TEXT NOT NULL," +
                            "parent_cid TEXT," +
                            "type INTEGER," +
                            "order_num INTEGER," +
                            "regional_parent_cid TEXT," +
                            "regional_parent_name TEXT," +
                            "is_language_supported INTEGER," +
                            "language_iso TEXT NOT NULL," +
                            "date_latest INTEGER," +
                            "date_activated INTEGER," +
                            "preview_width INTEGER," +
                            "preview_height INTEGER," +
                            "layout_version INTEGER," +
                            "radio_disabled INTEGER," +
                            "expunge_version TEXT," +
                            "issue_version INTEGER," +
                            "title_is_featured INTEGER," +
                            "featured_order_num INTEGER," +
                            "alternative_name TEXT," +
                            "slug TEXT," +
                            "visibility INTEGER," +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid)" +
                            ");"
            );
            // Keyed by service and product id. currency, bundle_price and order_num are nullable
            // because older files get them through ALTER in step 68.
            db.execSQL(
                    "CREATE TABLE bundles (" +
                            "service_id INTEGER NOT NULL," +
                            "product_id TEXT NOT NULL," +
                            "product_name TEXT NOT NULL," +
                            "product_type INTEGER NOT NULL," +
                            "issue_date_from TEXT NOT NULL," +
                            "issue_date_to TEXT NOT NULL," +
                            "is_flexible INTEGER NOT NULL," +
                            "is_renewable INTEGER NOT NULL," +
                            "is_renewable_in_appstore INTEGER NOT NULL," +
                            "is_subscription INTEGER NOT NULL," +
                            "bundle_start_date TEXT," +
                            "issues_limit INTEGER NOT NULL," +
                            "prepaid_issues_expired_after TEXT NOT NULL," +
                            "itunes_product_id TEXT, " +
                            "currency TEXT, " +
                            "bundle_price TEXT, " +
                            "order_num INTEGER, " +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,product_id)" +
                            ");"
            );
            db.execSQL(
                    "CREATE TABLE countries (" +
                            "service_id INTEGER NOT NULL," +
                            "iso_code TEXT NOT NULL," +
                            "name TEXT NOT NULL," +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,iso_code)" +
                            ");"
            );
            // id is nullable and not part of the key; rows are unique per service by name. Step 54
            // drops and recreates this exact table.
            db.execSQL(
                    "CREATE TABLE categories (" +
                            "service_id INTEGER NOT NULL," +
                            "id TEXT NULL," +
                            "name TEXT NOT NULL," +
                            "display_name TEXT NOT NULL," +
                            "slug TEXT NOT NULL," +
                            "parent_name TEXT," +
                            "category_order INTEGER," +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name)" +
                            ");");

            // The three mapping tables have no key, so duplicate links are accepted; their indexes
            // come from createAllObjects.
            db.execSQL(
                    "CREATE TABLE newspapers_to_countries (" +
                            "newspaper_service_id INTEGER NOT NULL," +
                            "newspaper_cid TEXT NOT NULL," +
                            "country_iso_code TEXT NOT NULL" +
                            ");"
            );
            db.execSQL(
                    "CREATE TABLE newspapers_to_categories (" +
                            "newspaper_service_id INTEGER NOT NULL," +
                            "newspaper_cid TEXT NOT NULL," +
                            "category_name TEXT NOT NULL," +
                            "newspaper_order INTEGER" +
                            ");"
            );
            db.execSQL(
                    "CREATE TABLE newspapers_to_bundles (" +
                            "service_id INTEGER NOT NULL," +
                            "cid TEXT NOT NULL," +
                            "bundle_id TEXT NOT NULL," +
                            "price INTEGER NOT NULL," +
                            "apply_to_sections INTEGER NOT NULL," +
                            "is_exclude INTEGER NOT NULL," +
                            "issue_date TEXT," +
                            "issue_weekdays TEXT NOT NULL" +
                            ");"
            );
            db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
            // recent orders and latest dates are keyed loosely by service_id and CID, and their
            // columns match steps 53 and 67, which create them for migrated files.
            db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
            db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");

            db.execSQL("CREATE TABLE newspaper_radio (" +
                    "service_id INT NOT NULL," +
                    "issue_id TEXT NOT NULL," +
                    "current_article TEXT NOT NULL," +
                    "current_section TEXT NOT NULL," +
                    "opened_articles TEXT" +
                    ");");

            // Created here and recreated empty in step 73 of onUpgrade; its indexes come from
            // ReadingMapSchema in createAllObjects.
            db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
            db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");

            // parent_cid is part of the key but nullable. SQLite treats NULLs as distinct, so two
            // rows with the same service_id and cid and a NULL parent_cid do not collide.
            db.execSQL("CREATE TABLE newspaper_supplement (" +
                    "service_id INTEGER NOT NULL," +
                    "cid TEXT NOT NULL," +
                    "parent_cid TEXT," +
                    "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid )" +
                    ");"
            );

            // action_id is AUTOINCREMENT, so ids of removed actions are not reused and a new
            // action always gets a higher id than any before it.
            db.execSQL("CREATE TABLE offline_actions (" +
                    "service_id INTEGER NOT NULL," +
                    "action_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "action_type INTEGER NOT NULL," +
                    "action_on_item TEXT," +
                    "action_data TEXT NOT NULL);");

            db.execSQL("CREATE TABLE newspaper_edition (" +
                    "service_id INTEGER NOT NULL," +
                    "cid TEXT NOT NULL," +
                    "parent_cid TEXT," +
                    "order_num INTEGER, " +
                    "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid )" +
                    ");"
            );

            db.execSQL("CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");

            db.execSQL("CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");

            // cid is UNIQUE, which lets the version 94 upgrade step update bookmarks and
            // highlights with a plain cid=? match that touches at most one row.
            db.execSQL("CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");

            // The book tables here mirror the version 92 upgrade step statement for statement,
            // including their indexes.
            db.execSQL("CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");

            db.execSQL("CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");

            db.execSQL("CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, is_free INTEGER, is_sponsored INTEGER, publisher_id INTEGER);");

            db.execSQL("CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
            db.execSQL("CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");

            db.execSQL("CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
            db.execSQL("CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");

            db.execSQL("CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
            db.execSQL("CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");

            db.execSQL("CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
            db.execSQL("CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");

            db.execSQL("CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
            db.execSQL("CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");

            db.execSQL("CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
            db.execSQL("CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        // Runs after the tables exist because the collected index and view statements refer to
        // them. It opens a second transaction, which nests inside the helper's outer one.
        createAllObjects(db);
        // The init task is queued only once the whole schema is in place.
        TaskRunner.INSTANCE.run(new InitEvent());
    }

    /**
     * Overriding this replaces the open helper's default, which throws on a downgrade. Here the
     * attempt is only logged and the tables stay as they are, while the helper then records the
     * lower version. A later upgrade therefore starts its fall-through from that lower version's
     * case.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.Default logger = Logger.DEFAULT;
        logger.tag("DataStorageHelper");
        logger.debug("onDowngrade invoked.  OldVersion=" + oldVersion + " newVersion=" + newVersion);
    }

    /**
     * Runs one statement and logs a SQLiteException instead of letting it propagate, so a series
     * of ALTER TABLE ADD COLUMN calls continues even when SQLite rejects a column that already
     * exists. Other exception types still propagate.
     */
    public static void execSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            Logger.Default logger = Logger.DEFAULT;
            logger.tag("DataStorageHelper");
            logger.error(e);
        }
    }

    /**
     * Each column is added through execSafely, so a column that already exists produces a logged
     * error and the next statement still runs. It is called only from the version 52 upgrade step,
     * and only when settings.appBuild.enabled is true.
     */
    public static void addLibraryColumns(SQLiteDatabase db) {
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN width INTEGER");
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN height INTEGER");
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
    }

    /**
     * Copies supplement rows (parent_cid != cid) from newspapers into newspaper_supplement
     *
     * @param db Database
     */
    public static void migrateSupplements(SQLiteDatabase db) {
        // Runs as its own transaction, nested inside onUpgrade's when called from step 78. It is
        // marked successful only after every row has been copied, so an exception anywhere leaves
        // no partial copy.
        db.beginTransaction();

        try {
            // The != test skips rows whose parent_cid is NULL, because a comparison with NULL is
            // not true. Only rows with a parent different from their own cid are copied.
            try (Cursor query = db.rawQuery("SELECT cid, parent_cid, service_id FROM newspapers WHERE parent_cid != cid", null)) {
                if (query != null) {
                    // The column indexes are looked up by name in the target table, so the order
                    // of the columns in newspaper_supplement does not matter for the binds below.
                    DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");

                    int serviceIdIndex = inserter.getColumnIndex("service_id");
                    int parentCidIndex = inserter.getColumnIndex("parent_cid");
                    int cidIndex = inserter.getColumnIndex("cid");
                    while (query.moveToNext()) {
                        try {
                            inserter.prepareForInsert();

                            // Query columns are read by position, following the SELECT order cid,
                            // parent_cid, service_id, and each is bound to the matching target
                            // column.
                            inserter.bind(cidIndex, query.getString(0));
                            inserter.bind(parentCidIndex, query.getString(1));
                            inserter.bind(serviceIdIndex, query.getLong(2));

                            inserter.execute();
                        } finally {
                            inserter.close();
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Brings a file from oldVersion up to the current schema. Each case holds the changes needed
     * to leave that version, and with no break statements control falls into every later case. For
     * example, oldVersion 93 runs the steps for 93, 94 and 95 and then returns at the end of step
     * 95. Steps wrapped in try or execSafely log failures and continue. Unwrapped statements, in
     * steps 21 to 30, 34, 55 and 73, let an exception escape, which aborts the whole upgrade.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLiteException {
        Logger.getLogger(StorageUtils.class.getName()).info("Updating database from version " + oldVersion + " to " + newVersion);

        // Cases cover 21 through 95. Any other old version skips the switch entirely and is
        // handled by the block after it.
        switch (oldVersion) {
            case 21:
                db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
            case 22:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN advice INTEGER");
            case 23:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN supplement_name TEXT");
                db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_free INTEGER");
            case 24:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_favorite INTEGER");
            case 25:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN parent_cid TEXT");
            case 26:
                db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
            // Versions 27 and 28 have no changes of their own and fall straight into step 29.
            case 27:
            case 28:
            case 29:
                db.execSQL("ALTER TABLE services ADD COLUMN activation_id TEXT;");
            case 30:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_right_to_left INTEGER");
            case 31:
                // Inside one try, the first failing statement skips the rest of that block. In
                // step 42, for instance, a rejected first ALTER also skips the fifteen that follow
                // it.
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN type INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN order_num INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 32:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_id INTEGER");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 33:
                try {
                    db.execSQL("CREATE TABLE newspaper_radio (" +
                            "service_id INT NOT NULL," +
                            "issue_id TEXT NOT NULL," +
                            "current_article TEXT NOT NULL," +
                            "current_section TEXT NOT NULL," +
                            "opened_articles TEXT" +
                            ");");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 34:
                // Unwrapped: if download_date already exists, the exception leaves onUpgrade and
                // the open fails.
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN download_date TEXT");
            case 35:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN prevent_cleanup INTEGER");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 36:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN service_name TEXT");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 37:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN is_language_supported INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN language_support INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN layout_version INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN sound_disabled INTEGER");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 38:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_opened INTEGER");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 39:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN expiration_date TEXT");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 40:
                try {
                    // Drops and rebuilds newspapers with the full current column set, discarding
                    // its rows. For files that pass through here, later steps adding newspapers
                    // columns (46, 48, 51, 60 and others) meet existing columns, and their errors
                    // are caught.
                    db.execSQL("DROP TABLE IF EXISTS newspapers");
                    db.execSQL("CREATE TABLE newspapers (" +
                            "service_id INTEGER NOT NULL," +
                            "cid TEXT NOT NULL," +
                            "title TEXT NOT NULL," +
                            "parent_name TEXT," +
                            "reading_allowed INTEGER NOT NULL," +
                            "printing_allowed INTEGER NOT NULL," +
                            "export_allowed INTEGER NOT NULL," +
                            "enable_smart INTEGER NOT NULL," +
                            "background_color INTEGER NOT NULL," +
                            "media TEXT NOT NULL," +
                            "is_right_to_left INTEGER NOT NULL," +
                            "rate INTEGER NOT NULL," +
                            "supplement_name TEXT," +
                            "schedule TEXT NOT NULL," +
                            "subscribed INTEGER NOT NULL," +
                            "country_iso_code TEXT NOT NULL," +
                            "title_is_free INTEGER," +
                            "title_is_favorite INTEGER," +
                            "language TEXT NOT NULL," +
                            "parent_cid TEXT," +
                            "type INTEGER," +
                            "order_num INTEGER," +
                            "regional_parent_cid TEXT," +
                            "regional_parent_name TEXT," +
                            "is_language_supported INTEGER," +
                            "language_iso TEXT NOT NULL," +
                            "date_latest INTEGER," +
                            "date_activated INTEGER," +
                            "preview_width INTEGER," +
                            "preview_height INTEGER," +
                            "layout_version INTEGER," +
                            "radio_disabled INTEGER," +
                            "expunge_version TEXT," +
                            "issue_version INTEGER," +
                            "title_is_featured INTEGER," +
                            "featured_order_num INTEGER," +
                            "alternative_name TEXT," +
                            "slug TEXT," +
                            "visibility INTEGER," +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid)" +
                            ");"
                    );
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 41:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_smartflow_disabled INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 42:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_bookmarks_restricted INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_page_printing_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_article_printing_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_comments_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_article_email_sharing_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_diggit_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_delicious_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_facebook_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_twitter_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_livejournal_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_wordpress_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_evernote_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_instapaper_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_translation_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_copy_article_disabled INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_vote_disabled INTEGER");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 43:
            case 44:
                try {
                    db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 45:
                try {
                    // The DEFAULT fills enc_type with 2 in existing rows instead of leaving it
                    // NULL.
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN enc_type INTEGER DEFAULT 2");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 46:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN date_latest INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN date_activated INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 47:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 48:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 49:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 50:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN width INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN height INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 51:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 52:
                // The library columns are re-added only when this build flag is set; otherwise the
                // step does nothing and control goes on to step 53.
                if (settings.appBuild.enabled) {
                    addLibraryColumns(db);
                }
            case 53:

                try {
                    // Recreates the table empty, so recent orders stored before version 54 are
                    // discarded.
                    db.execSQL("DROP TABLE IF EXISTS my_library_recent_orders");
                    db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }

            case 54:
                try {
                    // Both category tables are rebuilt empty with the current layout, including
                    // category id, slug and order.
                    db.execSQL("DROP TABLE IF EXISTS categories");
                    db.execSQL("CREATE TABLE categories (" +
                            "service_id INTEGER NOT NULL," +
                            "id TEXT NULL," +
                            "name TEXT NOT NULL," +
                            "display_name TEXT NOT NULL," +
                            "slug TEXT NOT NULL," +
                            "parent_name TEXT," +
                            "category_order INTEGER," +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name)" +
                            ");");

                    db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
                    db.execSQL("CREATE TABLE newspapers_to_categories (" +
                            "newspaper_service_id INTEGER NOT NULL," +
                            "newspaper_cid TEXT NOT NULL," +
                            "category_name TEXT NOT NULL," +
                            "newspaper_order INTEGER" +
                            ");");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }

            case 55:
                // Unwrapped: an existing message_date column makes the whole upgrade fail.
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_date INTEGER");
            case 56:

                try {
                    db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
                    db.execSQL("CREATE TABLE newspapers_to_countries (" +
                            "newspaper_service_id INTEGER NOT NULL," +
                            "newspaper_cid TEXT NOT NULL," +
                            "country_iso_code TEXT NOT NULL" +
                            ");"
                    );
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 57:
                // Runs the complete collection of index, view and script statements once, for
                // every file older than 58; each statement's failure is logged on its own.
                createAllObjects(db);
            case 58:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN online_view_url TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 59:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN expunge_version TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 60:
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN expunge_version TEXT");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN layout_version INTEGER");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN radio_disabled INTEGER");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN issue_version INTEGER");
            case 61:
                execSafely(db, "ALTER TABLE services ADD COLUMN logon_name TEXT");
                execSafely(db, "ALTER TABLE services ADD COLUMN full_name TEXT");
            case 62:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN photo_url TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 63:

                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_featured INTEGER");
                    db.execSQL("CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured)");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 64:

                try {
                    db.execSQL("CREATE TABLE expunges (" +
                            "my_library_item_id INTEGER NOT NULL," +
                            "page_number INTEGER NOT NULL," +
                            "label TEXT NOT NULL," +
                            "label_orientation INTEGER NOT NULL," +
                            "font_name TEXT NOT NULL," +
                            "font_size INTEGER NOT NULL," +
                            "font_color INTEGER NOT NULL," +
                            "border_style TEXT NOT NULL," +
                            "border_thickness TEXT NOT NULL," +
                            "border_color INTEGER NOT NULL," +
                            "fill_color INTEGER NOT NULL," +
                            "rects TEXT NOT NULL" +
                            ");"
                    );

                    // Only the first expunges index statement runs here; createAllObjects runs all
                    // of them on new files and in step 57.
                    db.execSQL(ExpungesTable.createIndexSql[0]);
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 65:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN featured_order_num INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 66:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_onenote_disabled INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 67:
                try {
                    // A separate try, so a failure in the stats statement does not stop the table
                    // creation below.
                    db.execSQL(StatsSqlScripts.statements[0]);
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
                try {
                    // The first CoreUpgradeScripts statement runs in the same try right after the
                    // table, so it is skipped if the CREATE TABLE fails.
                    db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
                    db.execSQL(CoreUpgradeScripts.statements[0]);
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 68:
                // DEFAULT '' gives existing bundles and newspapers rows an empty string instead of
                // NULL in these new columns.
                execSafely(db, "ALTER TABLE bundles ADD COLUMN currency TEXT DEFAULT ''");
                execSafely(db, "ALTER TABLE bundles ADD COLUMN bundle_price TEXT DEFAULT ''");
                execSafely(db, "ALTER TABLE bundles ADD COLUMN order_num INTEGER");
                execSafely(db, "ALTER TABLE my_library_items ADD COLUMN is_tracked INTEGER");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_cid TEXT DEFAULT ''");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_name TEXT DEFAULT ''");

            case 69:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN sent_time INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 70:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN mylibrary_type INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 71:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN base_dir TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 72:
                try {
                    db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 73:
                // Not wrapped, and the table is recreated empty, so all stored rows of this table
                // are dropped on every upgrade that passes here.
                db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
                db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
            case 74:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN schedule TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 75:
                // Changes preferences only, not the schema: it clears the push id, then stores the
                // current device id and algorithm. apply writes the preferences asynchronously.
                config.clearPushId();
                SharedPreferences.Editor editor = deviceIdentity.getPrefs().edit();
                editor.putString("DeviceId.Value", deviceIdentity.getDeviceId());
                editor.putInt("DeviceId.Algorithm", deviceIdentity.getIdAlgorithm());
                editor.apply();

            case 76:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 77:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
                    db.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 78:

                try {
                    db.execSQL("CREATE TABLE newspaper_supplement (" +
                            "service_id INTEGER NOT NULL," +
                            "cid TEXT NOT NULL," +
                            "parent_cid TEXT," +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid )" +
                            ");"
                    );

                    // The loop reads indexes 0 to 2, so NewspaperSupplementTable.createIndexSql
                    // must hold at least three statements; a shorter array throws an exception
                    // this catch does not handle.
                    String[] indexStatements = NewspaperSupplementTable.createIndexSql;
                    for (int i = 0; i < 3; i++) {
                        db.execSQL(indexStatements[i]);
                    }

                    // Copies supplement rows from newspapers into the new table after its indexes
                    // exist. A failure here is logged with the creation errors above it.
                    migrateSupplements(db);
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }

                try {
                    // These repeat steps 76 and 77 in their own try blocks. For files that already
                    // ran them, the duplicate column is rejected and logged without stopping the
                    // rest of step 78.
                    db.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }

                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
                    db.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 79:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN account_number INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 80:

            case 81:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN user_info TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 82:
                try {
                    db.execSQL("CREATE TABLE offline_actions (" +
                            "service_id INTEGER NOT NULL," +
                            "action_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "action_type INTEGER NOT NULL," +
                            "action_on_item TEXT," +
                            "action_data TEXT NOT NULL);");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 83:
                try {
                    // On files whose categories table was rebuilt in step 54, id already exists,
                    // so this ALTER is rejected and logged.
                    db.execSQL("ALTER TABLE categories ADD COLUMN id TEXT");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 84:
                execSafely(db, "ALTER TABLE categories ADD COLUMN slug TEXT");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN slug TEXT");
            case 85:
                execSafely(db, "ALTER TABLE newspapers_to_categories ADD COLUMN newspaper_order INTEGER");
                execSafely(db, "ALTER TABLE categories ADD COLUMN category_order INTEGER");
            case 86:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 87:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN additional_raw_data TEXT ");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 88:
                try {
                    db.execSQL("CREATE TABLE newspaper_edition (" +
                            "service_id INTEGER NOT NULL," +
                            "cid TEXT NOT NULL," +
                            "parent_cid TEXT," +
                            "order_num INTEGER, " +
                            "CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid )" +
                            ");"
                    );
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            case 89:
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN visibility INTEGER ");
            case 90:
                // Each book table and index goes through execSafely, so existing objects are
                // skipped one by one.
                execSafely(db, "CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
                execSafely(db, "CREATE INDEX custom_analytics_offline_idx_by_key ON custom_analytics_offline(key);");
            case 91:
                execSafely(db, "CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
                execSafely(db, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");
            case 92:
                execSafely(db, "CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");
                execSafely(db, "CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");
                execSafely(db, "CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");
                execSafely(db, "CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, is_free INTEGER, is_sponsored INTEGER, publisher_id INTEGER);");
                execSafely(db, "CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
                execSafely(db, "CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
                execSafely(db, "CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
                execSafely(db, "CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");
                execSafely(db, "CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
                execSafely(db, "CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");
                execSafely(db, "CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
                execSafely(db, "CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");
                execSafely(db, "CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
                execSafely(db, "CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");
                execSafely(db, "ALTER TABLE my_library_items ADD COLUMN is_sample_content INTEGER");
                execSafely(db, "CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
                execSafely(db, "CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");

                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_translation_disabled_by_publisher INTEGER");
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }

            case 93:
                try {
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN renew_error BOOLEAN");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 94:

                // Rewrites the JSON stored in books.bookmarks and books.highlights into the newer
                // layout. The rows are read into maps keyed by cid, each map is converted, and the
                // results are written back with one UPDATE per book.
                Cursor cursor = db.rawQuery("SELECT * FROM books", null);

                HashMap<String, String> bookmarksMap = new HashMap<>();
                HashMap<String, String> highlightsMap = new HashMap<>();

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Indexes are looked up by name for every row; a column missing from books
                        // would give -1 and make getString throw.
                        int cidColumnIndex = cursor.getColumnIndex("cid");
                        int bookmarksColumnIndex = cursor.getColumnIndex("bookmarks");
                        int highlightsColumnIndex = cursor.getColumnIndex("highlights");

                        String cid = cursor.getString(cidColumnIndex);
                        String bookmarks = cursor.getString(bookmarksColumnIndex);
                        String highlights = cursor.getString(highlightsColumnIndex);

                        // A book with a null cid or a null value is left out of the map, so its
                        // row is never updated.
                        if (cid != null && bookmarks != null) {
                            bookmarksMap.put(cid, bookmarks);
                        }
                        if (cid != null && highlights != null) {
                            highlightsMap.put(cid, highlights);
                        }
                    }
                }

                HashMap<String, JSONObject> finalHighlights = new HashMap<>();

                try {
                    Locale locale = Locale.getDefault();
                    // Formats the current time with the default locale and time zone. The Z is
                    // quoted, so it is appended as literal text, not taken from the zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);

                    Iterator<java.util.Map.Entry<String, String>> iterator = highlightsMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        java.util.Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // Expected input: an object whose highlights array holds items with id,
                        // text, color.hexColorCode, and start and end locations. Each location has
                        // href, type and a locations object with position, relativePosition and an
                        // optional partialCfi.
                        JSONObject jsonObject = new JSONObject(value);
                        JSONArray highlightsJsonArray = jsonObject.getJSONArray("highlights");
                        JSONArray highlightss = new JSONArray();

                        for (int i = 0; i < highlightsJsonArray.length(); i++) {
                            JSONObject highlightObject = highlightsJsonArray.getJSONObject(i);

                            String id = highlightObject.getString("id");
                            String text = highlightObject.getString("text");

                            JSONObject colorObject = highlightObject.getJSONObject("color");
                            String hexColorCode = colorObject.getString("hexColorCode");

                            JSONObject startLocationObject = highlightObject.getJSONObject("start");
                            String startHref = startLocationObject.getString("href");
                            String startType = startLocationObject.getString("type");

                            JSONObject startLocationsObject = startLocationObject.getJSONObject("locations");
                            // A missing partialCfi becomes an empty string instead of throwing,
                            // while position and relativePosition are required; without them
                            // getInt throws.
                            String startPartialCfi = startLocationsObject.has("partialCfi") ? startLocationsObject.getString("partialCfi") : "";
                            int startPosition = startLocationsObject.getInt("position");
                            int startRelativePosition = startLocationsObject.getInt("relativePosition");

                            JSONObject endLocationObject = highlightObject.getJSONObject("end");
                            String endHref = endLocationObject.getString("href");
                            String endType = endLocationObject.getString("type");

                            JSONObject endLocationsObject = endLocationObject.getJSONObject("locations");
                            String endPartialCfi = endLocationsObject.has("partialCfi") ? endLocationsObject.getString("partialCfi") : "";
                            int endPosition = endLocationsObject.getInt("position");
                            int endRelativePosition = endLocationsObject.getInt("relativePosition");

                            // Create the final highlights structure
                            final JSONObject highlight = new JSONObject();
                            highlight.put("id", id);
                            highlight.put("color", hexColorCode);
                            highlight.put("title", "");
                            highlight.put("text", text);
                            highlight.put("pageLabel", "");
                            // createdAt is the migration time; no creation time is read from the
                            // old data, so all converted highlights share nearly the same stamp.
                            highlight.put("createdAt", dateFormat.format(new Date()));

                            JSONObject startLocation = new JSONObject();
                            startLocation.put("href", startHref);
                            startLocation.put("partialCfi", startPartialCfi);
                            startLocation.put("position", startPosition);
                            startLocation.put("relativePosition", startRelativePosition);
                            startLocation.put("type", startType);
                            // Each converted location is tagged with this device's Build.MODEL.
                            startLocation.put("deviceName", Build.MODEL);

                            highlight.put("start", startLocation);

                            JSONObject endLocation = new JSONObject();
                            endLocation.put("href", endHref);
                            // endPartialCfi is never null here, since it is either read from the
                            // JSON or set to an empty string above.
                            endLocation.put("partialCfi", endPartialCfi != null ? endPartialCfi : "");
                            endLocation.put("position", endPosition);
                            endLocation.put("relativePosition", endRelativePosition);
                            endLocation.put("type", endType);
                            endLocation.put("deviceName", Build.MODEL);

                            highlight.put("end", endLocation);

                            highlightss.put(highlight);
                        }

                        // Create JSONObject for each highlight entry
                        final JSONObject highlightObject = new JSONObject();
                        // The old object's other fields are not copied; only bookId, a fresh
                        // timestamp and the converted array remain.
                        highlightObject.put("bookId", key);
                        highlightObject.put("timestamp", dateFormat.format(new Date()));
                        highlightObject.put("highlights", highlightss);

                        finalHighlights.put(key, highlightObject);
                    }

                } catch (JSONException e) {
                    Logger.logError(e);
                }


                HashMap<String, JSONObject> bookmarkV1Map = new HashMap<>();

                try {
                    Locale locale = Locale.getDefault();
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);

                    Iterator<java.util.Map.Entry<String, String>> iterator = bookmarksMap
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        java.util.Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey();
                        String value = entry.getValue();

                        JSONObject jsonObject = new JSONObject(value);
                        // Expected input: an object whose bookmarks array holds items with title,
                        // text and a location array.
                        JSONArray bookmarksArray = jsonObject.getJSONArray("bookmarks");
                        JSONArray bookmarksModified = new JSONArray();

                        for (int i = 0; i < bookmarksArray.length(); i++) {
                            JSONObject bookmarkV2 = bookmarksArray.getJSONObject(i);

                            String title = bookmarkV2.getString("title");
                            String text = bookmarkV2.getString("text");

                            JSONArray locationArray = bookmarkV2.getJSONArray("location");
                            // Element 0 of location is taken as the start and element 1 as the
                            // end; an array with fewer than two elements throws, ending the
                            // bookmark loop.
                            JSONObject firstLocation = locationArray.getJSONObject(0);
                            String startHref = firstLocation.getString("href");
                            String startType = firstLocation.getString("type");

                            JSONObject startLocations = firstLocation.getJSONObject("locations");
                            // Unlike the highlights conversion, partialCfi is required here:
                            // getString throws when the key is absent.
                            String startPartialCfi = startLocations.getString("partialCfi");
                            int startPosition = startLocations.getInt("position");
                            int startRelativePosition = startLocations.getInt("relativePosition");

                            JSONObject secondLocation = locationArray.getJSONObject(1);
                            String endHref = secondLocation.getString("href");
                            String endType = secondLocation.getString("type");

                            JSONObject endLocations = secondLocation.getJSONObject("locations");
                            String endPartialCfi = endLocations.getString("partialCfi");
                            int endPosition = endLocations.getInt("position");
                            int endRelativePosition = endLocations.getInt("relativePosition");

                            final JSONObject bookmark = new JSONObject();
                            bookmark.put("title", title);
                            bookmark.put("text", text);
                            bookmark.put("pageLabel", "");
                            bookmark.put("createdAt", dateFormat.format(new Date()));

                            JSONObject startLocation = new JSONObject();
                            startLocation.put("href", startHref);
                            startLocation.put("partialCfi", startPartialCfi);
                            startLocation.put("position", startPosition);
                            startLocation.put("relativePosition", startRelativePosition);
                            startLocation.put("type", startType);
                            startLocation.put("deviceName", Build.MODEL);

                            // Bookmarks use the keys startLocation and endLocation, while
                            // highlights use start and end.
                            bookmark.put("startLocation", startLocation);

                            JSONObject endLocation = new JSONObject();
                            endLocation.put("href", endHref);
                            endLocation.put("partialCfi", endPartialCfi);
                            endLocation.put("position", endPosition);
                            endLocation.put("relativePosition", endRelativePosition);
                            endLocation.put("type", endType);
                            endLocation.put("deviceName", Build.MODEL);

                            bookmark.put("endLocation", endLocation);

                            bookmarksModified.put(bookmark);
                        }

                        // Create JSONObject for each bookmark entry
                        final JSONObject finalModifiedBookmark = new JSONObject();
                        finalModifiedBookmark.put("bookId", key);
                        finalModifiedBookmark.put("timestamp", dateFormat.format(new Date()));
                        finalModifiedBookmark.put("bookmarks", bookmarksModified);

                        bookmarkV1Map.put(key, finalModifiedBookmark);
                    }

                } catch (JSONException e) {
                    Logger.logError(e);
                }

                // Closing the cursor here is possible because both conversions work only from the
                // maps filled before them.
                cursor.close();

                try {

                    Set<java.util.Map.Entry<String, JSONObject>> bookmarksEntrySet = bookmarkV1Map.entrySet();

                    Iterator<java.util.Map.Entry<String, JSONObject>> iteratorBookmarks = bookmarksEntrySet.iterator();

                    while (iteratorBookmarks.hasNext()) {
                        java.util.Map.Entry<String, JSONObject> entry = iteratorBookmarks.next();
                        ContentValues values = new ContentValues();
                        values.put("bookmarks", entry.getValue().toString());
                        // Matches one row through the UNIQUE cid. Bookmarks and highlights are
                        // separate updates, so a book present in only one map keeps its other
                        // column untouched.
                        db.update("books", values, "cid=?", new String[]{entry.getKey()});
                    }

                    Set<java.util.Map.Entry<String, JSONObject>> highlightsEntrySet = finalHighlights.entrySet();

                    Iterator<java.util.Map.Entry<String, JSONObject>> iteratorHighlights = highlightsEntrySet.iterator();

                    while (iteratorHighlights.hasNext()) {
                        java.util.Map.Entry<String, JSONObject> entry = iteratorHighlights.next();
                        ContentValues values = new ContentValues();
                        values.put("highlights", entry.getValue().toString());
                        db.update("books", values, "cid=?", new String[]{entry.getKey()});
                    }
                } catch (SQLException e) {
                    Logger.logError(e);
                }
            case 95:

                try {
                    // These columns are already in book_entity on files that created it in step
                    // 92, so SQLite rejects them and execSafely logs the error.
                    execSafely(db, "ALTER TABLE book_entity ADD COLUMN is_free INTEGER");
                    execSafely(db, "ALTER TABLE book_entity ADD COLUMN is_sponsored INTEGER");
                } catch (SQLException e) {
                    Logger.logError(e);
                }
                // The only exit from the switch for old versions 21 to 95; nothing after the
                // switch runs for them.
                return;
        }
        // versions without a migration path lose all old data
        if (oldVersion <= 21) {
            Logger.getLogger(StorageUtils.class.getName()).warn("Updating database from version " + oldVersion + " to " + newVersion + " which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS services");
            db.execSQL("DROP TABLE IF EXISTS my_library_items");
            db.execSQL("DROP TABLE IF EXISTS pages");
            db.execSQL("DROP TABLE IF EXISTS expunges");
            db.execSQL("DROP TABLE IF EXISTS subscriptions");
            db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
            db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
            db.execSQL("DROP TABLE IF EXISTS newspapers_to_bundles");
            db.execSQL("DROP TABLE IF EXISTS countries");
            db.execSQL("DROP TABLE IF EXISTS categories");
            db.execSQL("DROP TABLE IF EXISTS bundles");
            db.execSQL("DROP TABLE IF EXISTS newspapers");
            db.execSQL("DROP TABLE IF EXISTS newspaper_radio");
            db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
            db.execSQL("DROP TABLE IF EXISTS newspaper_supplement");
            db.execSQL("DROP TABLE IF EXISTS offline_actions");

            // Rebuilds the schema through onCreate on the same open handle, inside the same
            // upgrade transaction.
            onCreate(db);
        }
    }

    /**
     * Gathers index, view and script statements from the schema classes into one list and runs
     * them in that order inside one transaction. Each statement's SQLiteException is logged and
     * skipped, so the rest still run. That lets the method run both on a new file and on an
     * upgraded one where some objects already exist. A statement that depends on another must
     * appear after it in this list.
     */
    public static void createAllObjects(SQLiteDatabase db) {
        ArrayList<String> scripts = new ArrayList<>();
        Collections.addAll(scripts, NewspaperDao.indexSql);
        Collections.addAll(scripts, ReadingMapSchema.createIndexStatements);
        Collections.addAll(scripts, BundleIndexSchema.indexStatements);
        Collections.addAll(scripts, NewspapersToCategoriesTable.createIndexSql);
        Collections.addAll(scripts, NewspapersToCountriesTable.createIndexSql);
        Collections.addAll(scripts, PageStore.indexStatements);
        Collections.addAll(scripts, ExpungesTable.createIndexSql);
        Collections.addAll(scripts, MyLibraryStatsDbAdapter.indexStatements);
        Collections.addAll(scripts, CoreDeltaScripts.statements);
        Collections.addAll(scripts, CoreViewScripts.statements);
        Collections.addAll(scripts, StatsSqlScripts.statements);
        Collections.addAll(scripts, CoreUpgradeScripts.statements);
        Collections.addAll(scripts, NewspaperGroupTable.createIndexSql);
        Collections.addAll(scripts, NewspaperSupplementTable.createIndexSql);
        // The articles table only exists from onCreate or step 91. When this runs in step 57 of an
        // upgrade, the table is not there yet, the statement fails and is logged, and step 91
        // creates the index later.
        Collections.addAll(scripts, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");

        db.beginTransaction();
        try {
            for (String sql : scripts) {
                try {
                    // Each statement has its own try, so one failure neither stops the loop nor
                    // reaches the caller.
                    db.execSQL(sql);
                } catch (SQLiteException e) {
                    Logger.logError(e);
                }
            }
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
