package app.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.DraviNoApp;

import logging.Logger;

/**
 * Base of the app database's table classes: the shared query helpers. A query that fails is
 * logged and answers null, as does one with no open database.
 */
public abstract class CatalogDbBase {

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] selectionArgs, String orderBy) {
        if (db == null) {
            return null;
        }
        try {
            return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (SQLiteException e) {
            Logger.logError(e);
            return null;
        }
    }

    /** A raw query on the app database. */
    public static Cursor query(String sql, String[] selectionArgs) {
        return rawQuery(sql, selectionArgs);
    }

    /** A raw query on the app database. */
    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        return rawQuery(DraviNoApp.getExistingInstance().databaseHelper.openDatabase(), sql, selectionArgs);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (SQLiteException e) {
            Logger.logError(e);
            return null;
        }
    }
}
