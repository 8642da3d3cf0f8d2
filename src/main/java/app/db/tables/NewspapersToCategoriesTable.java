/*
 * Maintains newspapers_to_categories, which links a newspaper cid to category names, each with an
 * order and the owning newspaper service id. Rows are removed per service id. They are added
 * either one at a time through insertCategory, which logs insert failures, or through
 * bindCategoryChain, which writes one row for a category and one for each of its ancestors using a
 * caller-owned InsertHelper.
 */
package app.db.tables;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog2.Category;
import logging.Logger;

import com.evsanor.dravino.android.core.catalog.Publication;

public final class NewspapersToCategoriesTable extends CatalogDbBase {
    private static final String TABLE_NAME = "newspapers_to_categories";

    public static final String[] createIndexSql = new String[]{
            "CREATE INDEX " + TABLE_NAME + "_idx_catalog_by_newspaper_cid ON " + TABLE_NAME + "(newspaper_cid);",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_category_name ON " + TABLE_NAME + "(category_name);",
    };

    /**
     * Unlike the static helpers here, this is an instance method, so it needs an instance of the
     * table, such as one from NewspapersToCategoriesTableFactory.
     */
    public void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        db.delete(TABLE_NAME, "newspaper_service_id=" + serviceId, null);
    }

    public static void insertCategory(SQLiteDatabase db, Long serviceId, String categoryName, Integer newspaperOrder, String cid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("newspaper_cid", cid);
        contentValues.put("category_name", categoryName);
        contentValues.put("newspaper_order", newspaperOrder);
        contentValues.put("newspaper_service_id", serviceId);
        try {
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * The caller creates the InsertHelper, resolves the column indexes and closes it afterwards.
     * The recursion follows getParent until it returns null, so the parent chain must end. For
     * example, Sport whose parent is News, which has no parent, writes two rows with the same
     * newspaper cid and service id.
     */
    public static void bindCategoryChain(DatabaseUtils.InsertHelper inserter, int newspaperServiceIdIx, int categoryCidIx, int categoryNameIx,
                                         int newspaperOrderIx, Publication newspaper, Category category) {
        inserter.prepareForInsert();

        inserter.bind(newspaperServiceIdIx, newspaper.itemId);
        inserter.bind(categoryCidIx, newspaper.cid);
        inserter.bind(categoryNameIx, category.getName());
        // The order stored in each row comes from that row's own category, not from the newspaper,
        // so ancestor rows carry the ancestor's order.
        inserter.bind(newspaperOrderIx, category.getOrder());
        inserter.execute();

        // Also store the parent categories
        if (category.getParent() != null) {
            bindCategoryChain(inserter, newspaperServiceIdIx, categoryCidIx, categoryNameIx, newspaperOrderIx, newspaper, category.getParent());
        }
    }
}
