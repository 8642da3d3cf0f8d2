/*
 * Declares only the table name and the index statements for newspapers_to_countries. These speed
 * up lookups by newspaper cid and by country ISO code.
 */
package app.db.tables;

public final class NewspapersToCountriesTable extends CatalogDbBase {
    private static final String TABLE_NAME = "newspapers_to_countries";

    public static final String[] createIndexSql = new String[]{
            "CREATE INDEX " + TABLE_NAME + "_idx_by_newspaper_cid ON " + TABLE_NAME + "(newspaper_cid);",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_country_iso_code ON " + TABLE_NAME + "(country_iso_code);",
    };
}
