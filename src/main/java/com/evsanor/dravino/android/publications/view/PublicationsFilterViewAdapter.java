/*
 * Forwards category clicks and their newspaper filter to the FilterListener of a
 * PublicationsFilterView, the same listener the region adapter uses for regions.
 */
package com.evsanor.dravino.android.publications.view;

import app.catalog2.Category;

import app.publications4.CategoriesAdapter;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

public final class PublicationsFilterViewAdapter implements CategoriesAdapter.OnCategoryClickListener {

        public final PublicationsFilterView view;

        public PublicationsFilterViewAdapter (PublicationsFilterView view) {
            this.view = view;
        }

        @Override
        public void onCategoryClick(Category category, NewspaperFilter filter) {
            // Looked up on every click; a null listener drops the click without a call.
            PublicationsFilterView.FilterListener listener = view.getListener();
            if (listener != null) {
                listener.onCategorySelected(category, filter);
            }
        }
    }
