/*
 * Thumbnail request for a publication whose Glide request comes from the inherited loadThumbnail,
 * called with the size SizeSteps.snapLarge(80) returns and the target view.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import android.view.View;

import app.bitmap.SizeSteps;
import app.bitmap.ThumbnailRequest;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.core.catalog.Publication;

public final class PageThumbnailLoader extends ThumbnailRequest {

    public PageThumbnailLoader(Publication publication) {
        super(publication);
    }

    @Override
    public final RequestBuilder buildRequest(View v) {
        return loadThumbnail(SizeSteps.snapLarge(80), v);
    }

}
