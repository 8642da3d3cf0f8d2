/*
 * Glide request builder whose overrides each call the matching superclass method and cast the
 * result back to ImageRequestBuilder, so chained option calls keep returning this type.
 * ImageRequestManager.e creates these builders, and ImageRequestManager's other builder methods
 * cast what they return to this class. The builder inherits its request state from RequestBuilder.
 * The l override changes that state directly instead of calling the superclass. Each cast expects
 * the superclass call to return this object or another ImageRequestBuilder; any other result would
 * throw ClassCastException at the call site.
 */
package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

import rb.g_2;

public final class ImageRequestBuilder<TranscodeType> extends RequestBuilder {
    // not meant to be used; always fails
    public ImageRequestBuilder() {
        super(null, null, null, null);
        // Throwing null raises a NullPointerException, and it does so after the superclass
        // constructor has already run with four null arguments.
        throw null;
    }

    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Each argument goes straight to RequestBuilder unchanged, and transcodeClass fixes the
        // resource type this builder produces.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final rb.a_2 a(rb.a_2 options) {
        // Merging options goes through H_2, the same method that the H_2 override below delegates
        // to, so both entry points merge in the same way.
        return (ImageRequestBuilder) super.H_2(options);
    }

    @Override
    public final rb.a_2 C(com.bumptech.glide.load.Transformation transformation) {
        // This calls D with true rather than a superclass C, so the transformation is applied
        // through D's path with that flag set.
        return (ImageRequestBuilder) D(transformation, true);
    }

    @Override
    public final rb.a_2 c_5() {
        return (ImageRequestBuilder) super.J_2();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Cloning uses the superclass J_2 copy rather than Object.clone, so it returns the same
        // kind of copy that J_2 and c_5 return and never throws CloneNotSupportedException itself.
        return (ImageRequestBuilder) super.J_2();
    }

    @Override
    public final rb.a_2 d(Class decodeClass) {
        return (ImageRequestBuilder) super.d(decodeClass);
    }

    @Override
    public final rb.a_2 e(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.e(strategy);
    }

    @Override
    public final rb.a_2 f() {
        return (ImageRequestBuilder) super.f();
    }

    @Override
    public final rb.a_2 g(DownsampleStrategy signature) {
        return (ImageRequestBuilder) super.g(signature);
    }

    @Override
    public final rb.a_2 h() {
        return (ImageRequestBuilder) super.h();
    }

    @Override
    public final rb.a_2 i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    public final rb.a_2 F() {
        return (ImageRequestBuilder) super.F();
    }

    @Override
    public final rb.a_2 l() {
        // The inherited flag u is set here without calling super.l, and the method returns this
        // same instance, so no copy is made.
        this.u = true;
        return this;
    }

    @Override
    public final rb.a_2 m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public final rb.a_2 n() {
        return (ImageRequestBuilder) super.n();
    }

    @Override
    public final rb.a_2 o() {
        return (ImageRequestBuilder) super.o();
    }

    @Override
    public final rb.a_2 r(int overrideWidth, int overrideHeight) {
        // The two override values go to the superclass unchecked, so any range rules come from
        // RequestBuilder.
        return (ImageRequestBuilder) super.r(overrideWidth, overrideHeight);
    }

    @Override
    public final rb.a_2 s() {
        return (ImageRequestBuilder) super.s();
    }

    @Override
    public final rb.a_2 t(com.bumptech.glide.load.Transformation value) {
        return (ImageRequestBuilder) super.t(value);
    }

    @Override
    public final rb.a_2 u(Priority priority) {
        return (ImageRequestBuilder) super.u(priority);
    }

    @Override
    public final rb.a_2 x(com.bumptech.glide.load.Option option, Object value) {
        return (ImageRequestBuilder) super.x(option, value);
    }

    @Override
    public final rb.a_2 y(com.bumptech.glide.load.Key key) {
        return (ImageRequestBuilder) super.y(key);
    }

    @Override
    public final rb.a_2 z() {
        return (ImageRequestBuilder) super.z();
    }

    @Override
    public final rb.a_2 E(com.bumptech.glide.load.Transformation[] transformations) {
        return (ImageRequestBuilder) super.E(transformations);
    }

    @Override
    public final RequestBuilder G(g_2 requestListener) {
        // G and M below both take a g_2 listener and delegate separately, so their combining
        // behavior follows the two different superclass methods.
        return (ImageRequestBuilder) super.G(requestListener);
    }

    @Override
    public final RequestBuilder H_2(rb.a_2 requestOptions) {
        return (ImageRequestBuilder) super.H_2(requestOptions);
    }

    @Override
    public final RequestBuilder J_2() {
        return (ImageRequestBuilder) super.J_2();
    }

    @Override
    public final RequestBuilder M(g_2 requestListener) {
        return (ImageRequestBuilder) super.M(requestListener);
    }

    @Override
    public final RequestBuilder N() {
        return (ImageRequestBuilder) super.N();
    }

    @Override
    public final RequestBuilder O(Drawable drawable) {
        return (ImageRequestBuilder) super.O(drawable);
    }

    @Override
    public final RequestBuilder P(File file) {
        // P, Q and R all route their model through the same inherited S method, so a File, a
        // String or any Object follows one loading path.
        return (ImageRequestBuilder) S(file);
    }

    @Override
    public final RequestBuilder Q(Object obj) {
        return (ImageRequestBuilder) S(obj);
    }

    @Override
    public final RequestBuilder R(String str) {
        return (ImageRequestBuilder) S(str);
    }

    @Override
    public final RequestBuilder V(RequestBuilder thumbnailRequest) {
        // The thumbnail builder passes through as given and is not converted to
        // ImageRequestBuilder.
        return (ImageRequestBuilder) super.V(thumbnailRequest);
    }

    @Override
    public final RequestBuilder W(TransitionOptions transitionOptions) {
        return (ImageRequestBuilder) super.W(transitionOptions);
    }
}
