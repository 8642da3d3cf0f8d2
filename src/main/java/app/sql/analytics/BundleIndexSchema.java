/*
 * Holds two SQL statements that index the newspapers_to_bundles table, one on cid and one on
 * bundle_id.
 */
package app.sql.analytics;

import app.db.tables.CatalogDbBase;

public final class BundleIndexSchema extends CatalogDbBase {
    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
            "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"
    };
}
