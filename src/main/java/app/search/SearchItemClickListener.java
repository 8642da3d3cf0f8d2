package app.search;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.dravino.android.search.SearchHeaderListItem;
import com.evsanor.dravino.android.search.SearchView;

/**
 * Item clicks in the search list: a click on a SearchHeaderListItem row hides the keyboard, and
 * clicks on any other row do nothing here.
 */
public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchView searchView;

    public SearchItemClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        SearchView searchView = this.searchView;
        if (view instanceof SearchHeaderListItem) {
            searchView.hideKeyboard();
        }
    }
}
