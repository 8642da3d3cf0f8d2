package app.article.popup;

public enum OpenSource {
    SmartFlow,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView,
    Document;

    /**
     * Built once from values(), so it keeps the declaration order.
     */
    private static final y10.a_2 $ENTRIES = a30.j_2.i(values());

    public static y10.a_2<OpenSource> getEntries() {
        return $ENTRIES;
    }
}
