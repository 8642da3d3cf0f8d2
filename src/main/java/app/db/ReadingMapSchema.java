/*
 * Extends CatalogDbBase with one SQL statement that indexes the type column of the reading_map_sta
 * table. Running the statement twice on the same SQLite database raises an error, because it has
 * no IF NOT EXISTS.
 */
package app.db;

import app.db.tables.CatalogDbBase;

public final class ReadingMapSchema extends CatalogDbBase {

    // -----------------------------------------------------------------------------------------
    // INDEXES
    // -----------------------------------------------------------------------------------------
    public static final String[] createIndexStatements = new String[] {
            "CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);",
    };

}
