// Stands in for Glide's request builder under its shrunk name (com.bumptech.glide.RequestBuilder); each shrunk call hands on to the served RequestBuilder it wraps.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.concurrent.Executor;

public final class l_2<T> {
    public RequestBuilder<T> builder;

    public l_2(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** load(model) */
    public l_2<T> Q(Object model) {
        builder = builder.load(model);
        return this;
    }

    /** load(url) */
    public l_2<T> R(String url) {
        builder = builder.load(url);
        return this;
    }

    /** load(model) */
    public l_2<T> p(Object model) {
        builder = builder.load(model);
        return this;
    }

    /** apply(options) */
    public l_2<T> H_2(BaseRequestOptions<?> options) {
        builder = builder.apply(options);
        return this;
    }

    /** centerCrop() */
    public l_2<T> h() {
        builder = builder.centerCrop();
        return this;
    }

    /** placeholder(drawable) */
    public l_2<T> t(Drawable placeholder) {
        builder = builder.placeholder(placeholder);
        return this;
    }

    /** transform(transformation) */
    @SuppressWarnings("unchecked")
    public l_2<T> C(Transformation<?> transformation) {
        builder = builder.transform((Transformation<android.graphics.Bitmap>) transformation);
        return this;
    }

    /** override(width, height) */
    public l_2<T> r(int width, int height) {
        builder = builder.override(width, height);
        return this;
    }

    /** listener(listener) */
    public l_2<T> M(RequestListener<T> listener) {
        builder = builder.listener(listener);
        return this;
    }

    /** transition(options) */
    public l_2<T> W(TransitionOptions<?, ? super T> options) {
        builder = builder.transition(options);
        return this;
    }

    /** preload() */
    public Target<T> T() {
        return builder.preload();
    }

    /** into(view) */
    public ViewTarget<ImageView, T> K(ImageView view) {
        return builder.into(view);
    }

    /** submit(width, height) */
    public FutureTarget<T> U(int width, int height) {
        return builder.submit(width, height);
    }

    /** into(target, listener, executor); the builder passed as options is this one's. */
    public <Y extends Target<T>> Y L(Y target, RequestListener<T> listener, Object options, Executor executor) {
        // The options argument is ignored, so the request runs with this builder's own options,
        // unlike Glide's four-argument into, which builds the request from the options it is
        // handed; a caller passing other options gets none of them here.
        return builder.into(target, listener, executor);
    }
}
