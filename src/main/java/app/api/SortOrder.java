package app.api;

public enum SortOrder {
    Relevance,
    Date;

    /**
     * Built once from values() at class load.
     */
    private static final y10.a_2 entries = a30.j_2.i(values());

    public static y10.a_2<SortOrder> getEntries() {
        return SortOrder.entries;
    }
}
