package app.db.tables;

/**
 * Index of the newspapers_latest_date table (the latest issue date of each title).
 */
public final class CoreUpgradeScripts {
    public static final String[] statements = new String[]{
            "CREATE INDEX newspapers_latest_date_idx_by_service_id_and_cid ON newspapers_latest_date(service_id, CID);",
    };

    private CoreUpgradeScripts() {
    }
}
