package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.dravino.android.search.SearchView;

/**
 * Submits the search view's query on any editor action or enter key, whatever the action id, and
 * returns true to mark the event handled.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        this.searchView.submitQuery();
        return true;
    }
}
