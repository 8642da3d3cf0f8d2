package app.search;

/**
 * Holds one search history text; HistoryQueryTask builds these from history rows.
 */
public final class SearchHistoryItem {
    public String text;

    public SearchHistoryItem() {
    }

    public SearchHistoryItem(String str) {
        this.text = str;
    }
}
