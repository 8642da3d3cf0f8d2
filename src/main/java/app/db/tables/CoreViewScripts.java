package app.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import app.catalog2.Country;
import logging.Logger;

/**
 * The countries table of the catalog: its index and the rows of a catalog load.
 */
public final class CoreViewScripts {
    public static final String[] statements = new String[]{
            "CREATE INDEX countries_idx_by_service_id ON countries(service_id);",
    };

    private CoreViewScripts() {
    }

    /** Writes each country as a row of its service; a failed row is logged and skipped. */
    public static void insertAll(SQLiteDatabase db, Collection<Country> countries) {
        for (Country country : countries) {
            ContentValues values = new ContentValues();
            values.put("service_id", country.itemId);
            values.put("iso_code", country.isoCode);
            values.put("name", country.name);
            try {
                db.insertWithOnConflict("countries", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }
}
