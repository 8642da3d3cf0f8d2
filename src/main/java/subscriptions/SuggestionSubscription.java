package subscriptions;

/**
 * The running search-suggestion lookup of a search view (app.webview.SuggestionController): it
 * searches again for each new query and is disposed when the view leaves the window.
 */
public interface SuggestionSubscription {

    void search(String query);

    void dispose();
}
