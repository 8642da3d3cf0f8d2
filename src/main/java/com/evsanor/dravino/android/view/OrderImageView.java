/*
 * Provides an image view that stays invisible until an image is set through its own setImageBitmap
 * or setImageResource. Each of those calls makes it visible, notifies the listener, and posts a
 * DelayedViewAction of kind 7 to run 100 ms later. A placeholder can be a flat colorOverlays
 * bitmap, which isPlaceholder recognises by identity. In MATRIX scale type the image is scaled to
 * the view's width. Whenever the view's bounds change, any header and footer views are given its
 * left offset and width.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ch.laregione.app.R;

import app.article3.StyleableIds;
import app.tasks.DelayedViewAction;

public class OrderImageView extends AppCompatImageView
{
    public static final int INITIAL_FLAG = 0;
    public OnImageChangeListener listener;
    public View headerView;
    public View footerView;
    /** A view laid over the image, when set: shown once the image is in place (DelayedViewAction kind 7). */
    public View overlayView;
    /**
     * Holds the last bitmap made by createPlaceholder; isPlaceholder compares against this exact
     * instance, not by pixel content.
     */
    public Bitmap placeholderBitmap;

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
        TypedArray networkImageStyle  = context.obtainStyledAttributes(attrs, StyleableIds.textAttrs);
        // The value comes from index 0 of StyleableIds.textAttrs and defaults to false when the
        // attribute is absent.
        boolean showPlaceholder = networkImageStyle.getBoolean(0, false);
        if (showPlaceholder) {
            // Calling super skips the override below, so the view stays invisible, the listener is
            // not told and no delayed action is posted.
            super.setImageBitmap(createPlaceholder(200, 200));
        }
        networkImageStyle.recycle();
    }

    public final Bitmap createPlaceholder(int width, int height) {
        // RGB_565 has no alpha channel, so the placeholder is fully opaque.
        placeholderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(placeholderBitmap);
        int currentColor = getContext().getColor(R.color.colorOverlays);
        // The background gets the same colour, so any area the bitmap does not cover matches it.
        this.setBackgroundColor(currentColor);
        canvas.drawColor(currentColor);
        return placeholderBitmap;
    }

    public final boolean isPlaceholder()
    {
        // A view counts as a placeholder when it has no drawable, a BitmapDrawable without a
        // bitmap, or the placeholder instance; any other drawable type counts as a real image.
        if (getDrawable() == null) return true;
        if (getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)getDrawable();
            if (bitmapDrawable.getBitmap() == null) return true;
            if (placeholderBitmap != null && bitmapDrawable.getBitmap() == placeholderBitmap) return true;
        }
        return false;
    }

    @Override
    public final void onDetachedFromWindow() {
        // The listener is cleared on detach, so it has to be set again after the view is
        // reattached.
        this.listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header and footer are only updated when the bounds actually changed and the width is
        // positive. Both views need RelativeLayout.LayoutParams, or the casts throw.
        if (changed) {
            int viewWidth = right - left;
            if (viewWidth > 0) {
                if (headerView != null) {
                    ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).leftMargin = left;
                    ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).width = viewWidth;
                    headerView.requestLayout();
                }
                if (footerView != null) {
                    ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).leftMargin = left;
                    ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).width = viewWidth;
                    footerView.requestLayout();
                }
            }
        }
    }

    public void setEmptyImage(int width, int height) {
        // Unlike the constructor path, this goes through the override, so the view becomes visible
        // and the listener is notified.
        setImageBitmap(createPlaceholder(width, height));
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            /*
             * now we know how big the displayed drawable is
             * scale the matrix to fit the width of the space for this view
             */
            Matrix matrix = getImageMatrix();
            // A 1080px wide frame and a 540px wide drawable give a scale of 2.0 on both axes,
            // pivoting at the top-left. This keeps the aspect ratio and may crop or leave space at
            // the bottom.
            float scaleXY = (float) (right - left) / getDrawable().getIntrinsicWidth();
            matrix.setScale(scaleXY, scaleXY, 0, 0);
            setImageMatrix(matrix);
        }
        // The matrix is set before super.setFrame applies the new bounds.
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setVisibility(View.VISIBLE);
        super.setImageBitmap(bm);
        if (listener != null) {
            listener.onImageChanged(this);
        }
        // Each call posts its own action, so setting several images in quick succession queues
        // several delayed actions.
        postDelayed(new DelayedViewAction(
                this,
                7), 100);
    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(View.VISIBLE);
        super.setImageResource(resId);
        if (listener != null) {
            listener.onImageChanged(this);
        }
        postDelayed(new DelayedViewAction(
                this,
                7), 100);
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setListener(OnImageChangeListener listener) {
        this.listener = listener;
    }

    public interface OnImageChangeListener {
        void onImageChanged(OrderImageView orderImageView);

        /**
         * The image has been in place for a moment (DelayedViewAction kind 7, 100 ms after it was set) and the view
         * laid out again; listeners that only follow changes need not act on it.
         */
        default void onImageReady(OrderImageView orderImageView) {
        }
    }
}
