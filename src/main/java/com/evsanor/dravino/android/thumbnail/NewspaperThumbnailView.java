/*
 * Displays a thumbnail whose size and image source the caller supplies. load fixes the view's
 * layout size, keeps the request and starts a Glide load built from that request with a top-crop
 * transform, aimed at this view. Bitmaps delivered through setViewImageBitmap go straight into the
 * image, and clearImage cancels the Glide load and blanks the view.
 */
package com.evsanor.dravino.android.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.bitmap.ImageLoaderManager;
import app.bitmap.ThumbnailRequest;
import app.bitmap.BaseImageRequest;

import ch.laregione.app.R;

import com.bumptech.glide.Glide;

import app.image.TopCropTransformation;

import app.ui3.BitmapViewTarget;

import com.bumptech.glide.request.RequestOptions;

import logging.Logger;

public class NewspaperThumbnailView extends AppCompatImageView implements BitmapViewTarget {

    /**
     * Holds the last size passed to load; the same values are written into the layout params.
     */
    public int width;
    public int height;
    public BaseImageRequest request;

    public NewspaperThumbnailView(Context context) {
        super(context);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setImageBitmapInternal(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Existing layout params are edited in place; only a view that has no params yet gets new ones
     * of the given size. request must not be null, because the private load builds the Glide
     * request from it.
     */
    public final void load(final int width, final int height, ThumbnailRequest request) {
        this.width = width;
        this.height = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(this.width, this.height));
        } else {
            params.width = width;
            params.height = this.height;
        }

        this.request = request;

        load();
    }

    private void load() {
        // Blanking the image and cancelling any earlier Glide load into this view comes first, so
        // a reused view neither shows nor later receives the previous thumbnail.
        setImageBitmapInternal(null);
        Glide.with(this).clear(this);
        // The builder returned by buildRequest gets the top-crop transform before the load starts,
        // and into(this) makes this view the load's target.
        request.buildRequest(this)
                .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                .into(this);

        invalidate();
    }

    public final void clearImage() {
        // Glide.with can throw IllegalArgumentException here. Catching and logging it lets the tag
        // and the bitmap below still be cleared.
        try {
            Glide.with(this).clear(this);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        }
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance();
        // Clears the tag stored under the R.id.add_comment key.
        setTag(R.id.add_comment, null);
        setImageBitmap(null);
    }

    @Override
    public void setViewImageBitmap(Bitmap bitmap) {
        setImageBitmapInternal(bitmap);
    }
}
