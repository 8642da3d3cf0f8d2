/*
 * Merges two label lists into the given results holder, matching labels by their m_Value text
 * without regard to case, and returns that same holder, so callers see the new recommendations in
 * place.
 */
package callbacks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.api.SearchApi;
import app.search.SearchAdapter;
import io.reactivex.functions.BiFunction;

/**
 * Joins the service's recommendations with the locally stored suggestions (kind 20): the
 * service's come first, a local suggestion with the same text is not repeated.
 */
public final class RecommendationsZipper implements BiFunction<List<SearchApi.Label>, List<SearchApi.Label>, SearchAdapter.ResultsHolder> {
    public final SearchAdapter.ResultsHolder results;
    public final int kind;

    public RecommendationsZipper(SearchAdapter.ResultsHolder results, int kind) {
        this.results = results;
        this.kind = kind;
    }

    @Override
    public SearchAdapter.ResultsHolder apply(List<SearchApi.Label> remote, List<SearchApi.Label> local) {
        // Every remote label is kept as it is, duplicates included; only the local labels are
        // checked.
        ArrayList<SearchApi.Label> merged = new ArrayList<>(remote);
        HashSet<String> seen = new HashSet<>();
        for (SearchApi.Label label : remote) {
            seen.add(String.valueOf(label.m_Value).toLowerCase());
        }
        for (SearchApi.Label label : local) {
            // Set.add returns false for text already seen, so a local label is dropped when it
            // repeats a remote one or an earlier local one; for example, remote "News" and local
            // "news" leave one entry, and a null m_Value counts as the text "null".
            if (seen.add(String.valueOf(label.m_Value).toLowerCase())) {
                merged.add(label);
            }
        }
        results.result.recommendations = merged;
        return results;
    }
}
