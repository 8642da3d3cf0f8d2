/*
 * Span lookup for the search suggestions grid that asks the suggestions view's adapter for each
 * position's view type. With no adapter yet, every position spans one column.
 */
package app.publications.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;

import suggestions.SearchSuggestion;

/**
 * Title items span two columns, all other items one.
 */
public final class TitleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final SearchSuggestionsView suggestionsView;

    public TitleSpanSizeLookup(SearchSuggestionsView suggestionsView) {
        super();
        this.suggestionsView = suggestionsView;
    }

    @Override
    public int getSpanSize(int i) {
        RecyclerView.Adapter<?> adapter = suggestionsView.getItemsRecycler().getAdapter();
        // View types are compared to the Title ordinal, so the adapter must report types as
        // SearchSuggestion.ViewType ordinals.
        if (adapter != null && adapter.getItemViewType(i) == SearchSuggestion.ViewType.Title.ordinal()) {
            return 2;
        } else {
            return 1;
        }
    }
}
