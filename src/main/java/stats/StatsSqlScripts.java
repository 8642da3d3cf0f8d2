package stats;

/**
 * Index of the my_library_recent_orders table (the titles recently ordered from the library), which is read and
 * cleared by service.
 */
public final class StatsSqlScripts {
    public static final String[] statements = new String[]{
            "CREATE INDEX my_library_recent_orders_idx_by_service_id_and_cid ON my_library_recent_orders(service_id, CID);",
    };

    private StatsSqlScripts() {
    }
}
