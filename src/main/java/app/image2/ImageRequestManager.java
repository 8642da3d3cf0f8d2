/*
 * Glide request manager that hands out ImageRequestBuilder instances and keeps its stored default
 * options as ImageRequestOptions. e is the builder factory, and j, m, o, p and q cast their
 * results to ImageRequestBuilder. t wraps any other option type before storing it.
 */
package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import rb.h;

public final class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public final RequestBuilder e(Class resourceType) {
        // The inherited fields b and c fill the Glide and Context constructor slots, and this
        // manager is passed as the owning RequestManager.
        return new ImageRequestBuilder<>(b, this, resourceType, c);
    }

    @Override
    public final RequestBuilder j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public final RequestBuilder m() {
        // This goes through e rather than super.m, so Drawable requests are always built as
        // ImageRequestBuilder.
        return (ImageRequestBuilder) e(Drawable.class);
    }

    @Override
    public final RequestBuilder o(Drawable drawable) {
        return (ImageRequestBuilder) super.o(drawable);
    }

    @Override
    public final RequestBuilder p(Object model) {
        return (ImageRequestBuilder) super.p(model);
    }

    @Override
    public final RequestBuilder q(String model) {
        return (ImageRequestBuilder) super.q(model);
    }

    @Override
    public final void t(h requestOptions) {
        // Options that are already ImageRequestOptions are stored as they are. Any other h is
        // merged into a fresh ImageRequestOptions through applyOptions, so both branches pass an
        // ImageRequestOptions to super.t.
        if (requestOptions instanceof ImageRequestOptions) {
            super.t(requestOptions);
        } else {
            super.t(new ImageRequestOptions().applyOptions(requestOptions));
        }
    }
}
