/*
 * Query listener for SearchView that saves each non-empty submitted query to search history, but
 * only while the view has a controller; text changes are ignored.
 */
package com.evsanor.dravino.android.search;

import android.text.TextUtils;

import app.cache.core.SearchEvent;

import app.search.SearchHistoryWriter;

public final class SearchQueryListener extends SearchView.OnQueryTextListener {
    public final SearchView searchView;

    public SearchQueryListener(SearchView searchView) {
        super();
        this.searchView = searchView;
    }

    public final void onQueryTextChanged() {
    }

    public final void onQuerySubmit(String query) {
        if (!TextUtils.isEmpty(query) && searchView.controller != null) {
            SearchHistoryWriter.saveSearchHistory(new SearchEvent(query));
        }
    }
}
