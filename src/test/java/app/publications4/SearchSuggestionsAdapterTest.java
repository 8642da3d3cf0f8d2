/*
 * Checks the search suggestion adapter through its own calls, with no list view attached. One test
 * builds a four-row adapter, creates a holder of each view type against a bare FrameLayout parent
 * and binds it to several positions in turn, recording listener calls as strings. The other test
 * asks the adapter's static diff callback which pairs of items count as the same row or the same
 * content.
 */
package app.publications4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import app.catalog2.SearchItem;
import ch.laregione.app.R;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job C4 (catalog search): the suggestion list's rows (history, trending, status titles), taps, and its list-update rule. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsAdapterTest {

    @Test
    public void bindsEachRowAndReportsTaps() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject trending = new JsonObject();
        trending.addProperty("name", "elezioni");
        // The kinds alternate: ShowAllItem and ErrorItem bind as title rows, while the history and
        // trending entries bind as item rows.
        SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(Arrays.asList(
                SearchItem.ShowAllItem.INSTANCE, new SearchItem.HistoryItem("meteo"),
                SearchItem.ErrorItem.INSTANCE, new SearchItem.TrendingItem(trending)));
        // Each callback appends one string, "suggestion/fromHistory" or "clear", so the final
        // comparison checks both which callbacks fired and their order.
        List<String> calls = new ArrayList<>();
        adapter.setListener(new SearchSuggestionsAdapter.OnSuggestionListener() {
            @Override public void onSuggestionClick(String suggestion, boolean fromHistory) {
                calls.add(suggestion + "/" + fromHistory);
            }
            @Override public void onClearHistory() {
                calls.add("clear");
            }
        });
        // The expected view types are the enum ordinals, the values getItemViewType returns for
        // each kind.
        int title = SearchSuggestionsAdapter.SuggestionType.Title.ordinal();
        int item = SearchSuggestionsAdapter.SuggestionType.Item.ordinal();
        assertEquals(Arrays.asList(title, item, title, item), Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3)));

        // The parent only serves for inflating the holders, which are never attached to a
        // RecyclerView.
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, title);
        adapter.onBindViewHolder(header, 2);   // the error title hides the clear button ...
        assertEquals(context.getString(R.string.search_trending_title), text(header));
        assertEquals(View.GONE, header.itemView.findViewById(R.id.clear_button).getVisibility());
        adapter.onBindViewHolder(header, 0);   // ... and the history title, bound to the same row, shows it again
        assertEquals(context.getString(R.string.history), text(header));
        View clear = header.itemView.findViewById(R.id.clear_button);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // This click must reach onClearHistory, which gives the first recorded entry, "clear".
        clear.performClick();

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, item);
        adapter.onBindViewHolder(row, 1);
        assertEquals("meteo", text(row));
        // A history row's click reports its text with fromHistory true, giving "meteo/true".
        row.itemView.performClick();
        // The trending row is bound to the same holder but not clicked, so calls ends with two
        // entries, and its title text replaces "meteo".
        adapter.onBindViewHolder(row, 3);
        assertEquals("elezioni", text(row));
        assertEquals(Arrays.asList("clear", "meteo/true"), calls);
    }

    @Test
    public void sameRowWhenSameKindAndForNamedItemsTheSameName() {
        // The callback is read from a static field, so the rule is tested without an adapter
        // instance.
        DiffUtil.ItemCallback<SearchItem> diff = SearchSuggestionsAdapter.diffCallback;
        assertTrue(diff.areItemsTheSame(SearchItem.LoadingItem.INSTANCE, SearchItem.LoadingItem.INSTANCE));
        assertFalse(diff.areItemsTheSame(SearchItem.LoadingItem.INSTANCE, SearchItem.ErrorItem.INSTANCE));
        assertTrue(diff.areItemsTheSame(new SearchItem.HistoryItem("meteo"), new SearchItem.HistoryItem("meteo")));
        assertFalse(diff.areItemsTheSame(new SearchItem.HistoryItem("meteo"), new SearchItem.HistoryItem("sport")));
        // The same text in different item kinds still gives different rows, so the kind is
        // compared as well as the name.
        assertFalse(diff.areItemsTheSame(new SearchItem.HistoryItem("meteo"), new SearchItem.StorySuggestionItem("meteo")));
        assertTrue(diff.areContentsTheSame(new SearchItem.HistoryItem("meteo"), new SearchItem.HistoryItem("meteo")));
    }

    /**
     * Both title and item holders carry the R.id.title TextView this reads.
     */
    private static String text(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }
}
