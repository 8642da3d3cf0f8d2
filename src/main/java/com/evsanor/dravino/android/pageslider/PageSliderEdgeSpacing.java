/*
 * Pads a horizontal page strip at its two ends. The first item gets its edgeMargin as left space
 * and the last item gets it as right space, while middle items get no extra offset.
 */
package com.evsanor.dravino.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderItem;

public final class PageSliderEdgeSpacing extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        PageSliderAdapter adapter = ((PageSliderAdapter) parent.getAdapter());
        PageSliderItem sliderItem = adapter.getItem(position);
        // With a single item, position 0 is also the last one, but the position != 0 test gives it
        // only the left margin.
        outRect.set(position == 0 ? sliderItem.edgeMargin : 0,
                0,
                position != 0 && position == parent.getAdapter().getItemCount() - 1 ? sliderItem.edgeMargin : 0, 0);
    }
}
