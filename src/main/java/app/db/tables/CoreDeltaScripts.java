package app.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import app.catalog2.Category;
import logging.Logger;

/**
 * The categories table of the catalog: its indexes and the rows of a catalog load (topics and
 * regions of a service).
 */
public final class CoreDeltaScripts {
    public static final String[] statements = new String[]{
            "CREATE INDEX categories_idx_by_service_id ON categories(service_id);",
            "CREATE INDEX categories_idx_by_parent_name ON categories(parent_name);",
    };

    private CoreDeltaScripts() {
    }

    /** Writes each category as a row of its service; a failed row is logged and skipped. */
    public static void insertAll(SQLiteDatabase db, Collection<Category> categories) {
        for (Category category : categories) {
            ContentValues values = new ContentValues();
            values.put("service_id", category.itemId);
            values.put("id", category.getId());
            values.put("name", category.getName());
            values.put("display_name", category.getDisplayName());
            values.put("slug", category.getSlug());
            values.put("parent_name", category.getParent() != null ? category.getParent().getName() : (String) null);
            values.put("category_order", category.getOrder());
            try {
                db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }
}
