/*
 * Renders one hot spot as a SearchListItem. The title is taken from the HotSpotInfo's target, and
 * the click listener gets this item and the HotSpotInfo.
 */
package app.search;

import android.view.View;

import app.homefeed.ToolbarBackListener;

import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.search.SearchListItem;

public final class HotSpotItem extends SearchAdapter.SearchItem {
    public final SearchAdapter owner;

    public HotSpotItem(SearchAdapter owner, Object data, SearchAdapter.ItemType type) {
        owner.super(data, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View reuseView) {
        SearchListItem item = (SearchListItem) reuseView;
        if (item == null) {
            item = new SearchListItem(owner.searchView.getContext(), null);
        }

        // onResult builds these items from results.result.hotSpots, so data is always a
        // HotSpotInfo here.
        HotSpotInfo info = (HotSpotInfo) data;
        item.title.setText(info.target);
        item.setOnClickListener(new ToolbarBackListener(this, info));
        return item;
    }
}
