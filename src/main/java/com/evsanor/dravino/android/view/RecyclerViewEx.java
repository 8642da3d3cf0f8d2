/*
 * Extends RecyclerView with a gallery mode that changes how touches and drawing are handled. With
 * the mode on, hit-testing trims the horizontal padding from each child and checks the neighbours
 * of the child that was hit, and children are drawn in reverse order. setGalleryMode switches both
 * behaviours together. Index-out-of-bounds and null-pointer failures during layout are logged
 * instead of propagated. The nested listener reports only size changes that leave a positive area.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class RecyclerViewEx extends RecyclerView
{
    public boolean galleryMode;
    public int galleryPadding;
    /**
     * Reused by every findChildViewUnder call to avoid allocating a Rect per touch.
     */
    public final Rect childHitRect = new Rect();

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View findChildViewUnder(float x, float y) {
        View result = super.findChildViewUnder(x, y);
        // Refinement applies only in gallery mode, only when super found a child, and only when
        // there are at least two children.
        if (galleryMode && result != null && getChildCount() > 1) {
            int resultIndex = indexOfChild(result);
            int count = getChildCount();
            // in gallery mode check the neighbours too, with the item padding trimmed from their hit rects
            int[] indexesToCheck = new int[] {resultIndex - 1, resultIndex + 1, resultIndex};
            for (int idx : indexesToCheck) {
                if (idx < 0 || idx >= count) continue;
                View child = getChildAt(idx);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(childHitRect);
                    childHitRect.left += Math.abs(galleryPadding);
                    childHitRect.right -= Math.abs(galleryPadding);
                    if (childHitRect.contains((int)x, (int)y)) {
                        return child;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        if (galleryMode && i >= 0) {
            // Reverses the order: with 3 children, draw step 0 takes child 2, so child 0 is drawn
            // last and sits on top.
            return childCount - i - 1;
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    public int getItemHorizontalPadding() {
        return galleryPadding;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // Only these two exception types are swallowed, which leaves the layout pass
            // incomplete; any other exception still propagates.
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | NullPointerException ex) {
            // log the failure instead of crashing
            Logger.log(ex);
        }
    }

    public void setGalleryMode(boolean enable, int padding) {
        galleryMode = enable;
        galleryPadding = padding;
        // Custom drawing order is enabled only while gallery mode is on; otherwise
        // getChildDrawingOrder is not consulted.
        setChildrenDrawingOrderEnabled(enable);
    }

    public abstract static class OnGalleryLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // These differences are negated sizes, but both sides are negated the same way, so the
            // comparison still detects a change.
            int newHeight = top - bottom;
            int newWidth = left - right;
            int oldHeight = oldTop - oldBottom;
            int oldWidth = oldLeft - oldRight;

            if(newHeight != oldHeight ||  newWidth != oldWidth) {
                // A size change to zero width or height, such as 100x50 to 0x50, is ignored; a
                // move that keeps the size never reaches this check.
                if (right - left > 0 && bottom - top > 0)
                    onLayoutSizeChanged();
            }
        }

        public abstract void onLayoutSizeChanged();
    }
}
