/*
 * Renders one recommendation label as a SearchListItem. The title shows the label's m_Value, and a
 * ClickHandler receives this item and the label.
 */
package app.search;

import android.view.View;

import app.api.SearchApi;
import app.homefeed.ClickHandler;

import com.evsanor.dravino.android.search.SearchListItem;

public final class RecommendationItem extends SearchAdapter.SearchItem {
    public final SearchAdapter owner;

    public RecommendationItem(SearchAdapter owner, Object data, SearchAdapter.ItemType type) {
        owner.super(data, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View reuseView) {
        SearchListItem item = (SearchListItem) reuseView;
        if (item == null) {
            item = new SearchListItem(owner.searchView.getContext(), null);
        }

        // data comes from results.result.recommendations in SearchAdapter.onResult, matching this
        // cast to SearchApi.Label.
        SearchApi.Label recommendation = (SearchApi.Label) data;
        item.title.setText(recommendation.m_Value);
        item.setOnClickListener(new ClickHandler(2, this, recommendation));
        return item;
    }
}
