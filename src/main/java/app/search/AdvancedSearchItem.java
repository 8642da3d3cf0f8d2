/*
 * Renders the fixed advanced-search row that SearchAdapter.onResult appends last. It carries no
 * data, reuses or creates a SearchListItem, styles the title with search_links and fills it from a
 * string resource.
 */
package app.search;

import android.view.View;

import app.homefeed.RouteClickListener;

import ch.laregione.app.R;

import com.evsanor.dravino.android.search.SearchListItem;

public final class AdvancedSearchItem extends SearchAdapter.SearchItem {
    public final SearchAdapter owner;

    public AdvancedSearchItem(SearchAdapter owner, SearchAdapter.ItemType type) {
        owner.super(null, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View reuseView) {
        SearchListItem item = (SearchListItem) reuseView;
        if (item == null) {
            item = new SearchListItem(owner.searchView.getContext(), null);
        }
        item.title.setTextAppearance(owner.searchView.getContext(),
                R.style.search_links);
        item.title.setText(owner.searchView.getContext().getString(R.string.advanced_search));
        // The listener is set on every bind, so a recycled view never keeps the listener of the
        // row it showed before.
        item.setOnClickListener(new RouteClickListener(this, 10));
        return item;
    }
}
