/*
 * A linear layout manager, never reversed, that reserves 200 dp of extra layout space so items
 * just off-screen are laid out before they scroll in.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import app.feed.FeedViewHolderFactory;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class NewspaperLayoutManager extends LinearLayoutManager {

    public NewspaperLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    @Override
    protected final int getExtraLayoutSpace(RecyclerView.State state) {
        return FeedViewHolderFactory.dpToPx(200);
    }

}
