/*
 * Renders one catalog publication as a SearchSourcesViewHolder. The title is set from the
 * publication, and a click listener gets this item and the publication. A description line shows
 * the issue date using the date format that SearchAdapter.onResult shares across all source rows
 * of one result.
 */
package app.search;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.search.SearchSourcesViewHolder;

import java.text.SimpleDateFormat;

public final class SourceItem extends SearchAdapter.SearchItem {
    public final SearchAdapter owner;
    public final SimpleDateFormat dateFormat;

    public SourceItem(SearchAdapter owner, Object data, SearchAdapter.ItemType type, SimpleDateFormat dateFormat) {
        owner.super(data, type);
        this.owner = owner;
        this.dateFormat = dateFormat;
    }

    @Override
    public View bindView(View reuseView) {
        // Source rows have their own ItemType, so a recycled view handed here came from another
        // source row.
        SearchSourcesViewHolder item = (SearchSourcesViewHolder) reuseView;
        if (item == null) {
            item = new SearchSourcesViewHolder(owner.searchView.getContext(), null);
        }

        Publication source = (Publication) data;
        item.getTxtTitle().setText(source.title);
        item.setOnClickListener(new com.braze.ui.widget.a_2(6, this, source));

        // The date renders as day without padding, abbreviated month and four-digit year in the
        // default locale. Visibility is set in both branches because a recycled view may still
        // show the previous row's date.
        if (source.issueDate != null) {
            item.getTxtDescription().setText(dateFormat.format(source.issueDate));
            item.getTxtDescription().setVisibility(View.VISIBLE);
        } else {
            item.getTxtDescription().setVisibility(View.GONE);
        }

        return item;
    }
}
