/*
 * Holds a subscriptions container and a Callbacks listener that is told of filter changes and of
 * issue picks by issue cid, page and image setter.
 */
package com.evsanor.dravino.android.publications.view;

import app.publication.Interest;

import app.publications.ui.InterestCellImageSetter;

public final class ViewListenerHolder {

    public final s00.a_2 subscriptions = new s00.a_2();
    public Callbacks listener;

    public interface Callbacks {

        void onFilterChanged(Interest item);

        void onIssueSelected(String issueCid, int page, InterestCellImageSetter imageSetter);
    }
}
