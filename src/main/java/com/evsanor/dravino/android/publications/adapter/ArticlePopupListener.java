/*
 * Callback asking for a popup to be shown for one search section.
 */
package com.evsanor.dravino.android.publications.adapter;

public interface ArticlePopupListener {
    void onPopupRequested(SearchPagerAdapter.SearchSection searchSection);
}
