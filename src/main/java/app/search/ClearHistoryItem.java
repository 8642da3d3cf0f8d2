/*
 * Renders the clear-history row that SearchAdapter.onResult adds under the history rows. It
 * carries no data, reuses or creates a SearchListItem, and sets a styled title from a string
 * resource.
 */
package app.search;

import android.view.View;

import app.homefeed.ClickHandler2;

import ch.laregione.app.R;

import com.evsanor.dravino.android.search.SearchListItem;

public final class ClearHistoryItem extends SearchAdapter.SearchItem {
    public final SearchAdapter owner;

    public ClearHistoryItem(SearchAdapter owner, SearchAdapter.ItemType type) {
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
        item.title.setText(owner.searchView.getContext().getString(R.string.clear_history));
        // The click handler is rebuilt per bind from this item, replacing whatever a recycled view
        // carried.
        item.setOnClickListener(new ClickHandler2(this, 9));
        return item;
    }
}
