/*
 * Renders one search history entry as a SearchListItem. The title shows the entry's text, and a
 * click listener receives both this item and the entry.
 */
package app.search;

import android.view.View;

import accounts.ui.ActionClickListener;

import com.evsanor.dravino.android.search.SearchListItem;

public final class HistoryItem extends SearchAdapter.SearchItem {
    public final SearchAdapter owner;

    public HistoryItem(SearchAdapter owner, Object data, SearchAdapter.ItemType type) {
        owner.super(data, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View reuseView) {
        SearchListItem item = (SearchListItem) reuseView;
        if (item == null) {
            item = new SearchListItem(owner.searchView.getContext(), null);
        }
        // data was set by SearchAdapter.onResult from results.result.history, which is why this
        // cast to SearchHistoryItem matches.
        SearchHistoryItem historyItem = (SearchHistoryItem) data;
        item.title.setText(historyItem.text);
        item.setOnClickListener(new ActionClickListener
                (1, this, historyItem));
        return item;
    }
}
