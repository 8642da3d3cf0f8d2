/*
 * Sets the horizontal gaps of slider items: each item is pulled 8dp into its neighbours on both
 * sides, except that the first item gets 8dp of room on its left and the last item gets 8dp on its
 * right.
 */
package com.evsanor.dravino.android.pageslider;

import app.feed.FeedViewHolderFactory;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacing extends RecyclerView.ItemDecoration {
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
		int space = FeedViewHolderFactory.dpToPx(8);

		int left = -space;
		int right = -space;
		// With a single item only this branch runs, so its right offset stays at minus 8dp.
		if (position == 0) {
			left = space;
		} else if (position == parent.getAdapter().getItemCount() - 1) {
			right = space;
		}
		outRect.set(left, 0, right, 0);
	}
}
