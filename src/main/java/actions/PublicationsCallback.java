package actions;

import com.evsanor.dravino.android.core.catalog.Publication;

import java.util.List;

import app.search.SearchAdapter;
import io.reactivex.functions.Function;

/**
 * Catalog search results (kind 22, the search suggestions adapter): the titles found become the
 * sources section of the adapter's results.
 */
public final class PublicationsCallback implements Function<List<Publication>, SearchAdapter.ResultsHolder> {
    public final SearchAdapter adapter;
    public final int kind;

    public PublicationsCallback(SearchAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public SearchAdapter.ResultsHolder apply(List<Publication> publications) {
        adapter.results.result.publications = publications;
        return adapter.results;
    }
}
