package callbacks;

import java.util.List;

import app.api.SearchApi;
import app.search.SearchAdapter;
import io.reactivex.functions.Function;

/**
 * Locally stored suggestions (kind 15, the search suggestions adapter without the online
 * service): shown as the recommendations section.
 */
public final class SuggestionsCallback implements Function<List<SearchApi.Label>, SearchAdapter.ResultsHolder> {
    public final SearchAdapter adapter;
    public final int kind;

    public SuggestionsCallback(SearchAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public SearchAdapter.ResultsHolder apply(List<SearchApi.Label> suggestions) {
        adapter.results.result.recommendations = suggestions;
        return adapter.results;
    }
}
