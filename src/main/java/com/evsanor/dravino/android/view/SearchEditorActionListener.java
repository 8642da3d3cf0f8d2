/*
 * Reacts to the keyboard's search action on a SearchView's text field by hiding the keyboard and
 * notifying the view's listener, if one is set, through onSearchCleared.
 */
package com.evsanor.dravino.android.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchView searchView = this.searchView;
            searchView.hideKeyboard();
            SearchView.SearchListener listener = searchView.getListener();
            if (listener != null) {
                listener.onSearchCleared();
            }
            // Returning true marks the search action as handled; every other action returns false
            // so default handling still applies.
            return true;
        }

        return false;
    }
}
