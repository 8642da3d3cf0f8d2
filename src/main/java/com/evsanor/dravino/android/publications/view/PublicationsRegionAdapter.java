/*
 * Passes region clicks to the FilterListener of a PublicationsFilterView;
 * PublicationsFilterViewAdapter sends category clicks to that same listener.
 */
package com.evsanor.dravino.android.publications.view;

import com.evsanor.dravino.android.publications.model.Region;

import app.publications4.RegionAdapter;

public final class PublicationsRegionAdapter implements RegionAdapter.OnRegionClickListener {

        public final PublicationsFilterView filterView;

        public PublicationsRegionAdapter(PublicationsFilterView filterView) {
            this.filterView = filterView;
        }

        @Override
        public void onRegionClick(Region region) {
            // Fetched per click rather than at construction, so a listener attached later still
            // receives regions; with none set, nothing is called.
            PublicationsFilterView.FilterListener listener = filterView.getListener();
            if (listener != null) {
                listener.onRegionSelected(region);
            }
        }
    }
