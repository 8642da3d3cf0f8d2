package callbacks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.search.SearchAdapter;
import app.search.SearchHistoryItem;
import io.reactivex.functions.BiFunction;

/**
 * Joins the search history kept by the service with the one stored on the device (kind 23): the
 * service's entries come first, a local entry with the same text is not repeated.
 */
public final class HistoryZipper implements BiFunction<List<SearchHistoryItem>, List<SearchHistoryItem>, SearchAdapter.ResultsHolder> {
    public final SearchAdapter.ResultsHolder results;
    public final int kind;

    public HistoryZipper(SearchAdapter.ResultsHolder results, int kind) {
        this.results = results;
        this.kind = kind;
    }

    @Override
    public SearchAdapter.ResultsHolder apply(List<SearchHistoryItem> remote, List<SearchHistoryItem> local) {
        ArrayList<SearchHistoryItem> merged = new ArrayList<>(remote);
        HashSet<String> seen = new HashSet<>();
        for (SearchHistoryItem item : remote) {
            seen.add(String.valueOf(item.text).toLowerCase());
        }
        for (SearchHistoryItem item : local) {
            if (seen.add(String.valueOf(item.text).toLowerCase())) {
                merged.add(item);
            }
        }
        results.result.history = merged;
        return results;
    }
}
