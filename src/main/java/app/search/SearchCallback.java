package app.search;

import app.cache.core.SearchEvent;
import app.lambdas.EventCallback;

import com.evsanor.dravino.android.search.SearchView;

/**
 * On each SearchEvent, asks the view for its search controller and then saves the event's query
 * into the search history table.
 */
public final class SearchCallback extends EventCallback<SearchEvent> {
    public final SearchView searchView;

    public SearchCallback(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onEvent(SearchEvent searchEvent) {
        this.searchView.getSearchController();
        SearchHistoryWriter.saveSearchHistory(searchEvent);
    }
}
