/*
 * Forwards category clicks, with their newspaper filter, to the listener currently set on a
 * CategoriesView.
 */
package com.evsanor.dravino.android.publications.view;

import app.catalog2.Category;

import app.publications4.CategoriesAdapter;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

public final class CategoriesViewFilterAdapter implements CategoriesAdapter.OnCategoryClickListener {

    public final CategoriesView view;

    public CategoriesViewFilterAdapter(CategoriesView view) {
        this.view = view;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter filter) {
        // The listener is read at each click, so later changes to it apply; with none set, the
        // click is dropped.
        CategoriesView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, filter);
        }
    }
}
