package actions;

import java.util.List;

import app.api.SearchApi;
import app.search.SearchAdapter;
import io.reactivex.functions.Function;

/**
 * Clears the recommendations of the previous query (kind 23, the search suggestions adapter):
 * the given (empty) list replaces them until the new ones arrive.
 */
public final class RecommendationsResetCallback implements Function<List<SearchApi.Label>, SearchAdapter.ResultsHolder> {
    public final SearchAdapter adapter;
    public final int kind;

    public RecommendationsResetCallback(SearchAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public SearchAdapter.ResultsHolder apply(List<SearchApi.Label> recommendations) {
        adapter.results.result.recommendations = recommendations;
        return adapter.results;
    }
}
