/*
 * Request-option set built on h whose overrides call the superclass and cast the result back to
 * ImageRequestOptions, so chained calls keep this type. ImageRequestManager.t uses applyOptions to
 * convert foreign option objects into this class before storing them. The l override sets the
 * inherited flag u directly. C routes through D with true instead of a superclass C.
 */
package app.image2;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import rb.h;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

public final class ImageRequestOptions extends h {

    public final ImageRequestOptions applyOptions(rb.a_2<?> options) {
        // The merge delegates to the inherited a and returns the result as ImageRequestOptions.
        // When called on a new instance, the result carries only the values merged in from
        // options.
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public final rb.a_2 C(Transformation transformation) {
        // This calls D with true rather than a superclass C, so the transformation takes D's path
        // with that flag on.
        return (ImageRequestOptions) D(transformation, true);
    }

    @Override
    public final rb.a_2 a(rb.a_2 other) {
        return (ImageRequestOptions) super.a(other);
    }

    @Override
    public final rb.a_2 b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public final rb.a_2 c_5() {
        return (ImageRequestOptions) super.c_5();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Cloning reuses the c_5 copy rather than Object.clone, so clone and c_5 return the same
        // kind of copy.
        return (ImageRequestOptions) super.c_5();
    }

    @Override
    public final rb.a_2 d(Class decodeClass) {
        return (ImageRequestOptions) super.d(decodeClass);
    }

    @Override
    public final rb.a_2 e(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.e(strategy);
    }

    @Override
    public final rb.a_2 f() {
        return (ImageRequestOptions) super.f();
    }

    @Override
    public final rb.a_2 g(DownsampleStrategy signature) {
        return (ImageRequestOptions) super.g(signature);
    }

    @Override
    public final rb.a_2 h() {
        return (ImageRequestOptions) super.h();
    }

    @Override
    public final rb.a_2 F() {
        return (ImageRequestOptions) super.F();
    }

    @Override
    public final rb.a_2 l() {
        // This sets u in place and returns this same object without calling super.l, so no copy is
        // made.
        this.u = true;
        return this;
    }

    @Override
    public final rb.a_2 m() {
        return (ImageRequestOptions) super.m();
    }

    @Override
    public final rb.a_2 n() {
        return (ImageRequestOptions) super.n();
    }

    @Override
    public final rb.a_2 o() {
        return (ImageRequestOptions) super.o();
    }

    @Override
    public final rb.a_2 r(int overrideWidth, int overrideHeight) {
        // Both sizes go to the superclass unchecked.
        return (ImageRequestOptions) super.r(overrideWidth, overrideHeight);
    }

    @Override
    public final rb.a_2 s() {
        return (ImageRequestOptions) super.s();
    }

    @Override
    public final rb.a_2 t(com.bumptech.glide.load.Transformation value) {
        return (ImageRequestOptions) super.t(value);
    }

    @Override
    public final rb.a_2 u(Priority priority) {
        return (ImageRequestOptions) super.u(priority);
    }

    @Override
    public final rb.a_2 x(Option option, Object value) {
        return (ImageRequestOptions) super.x(option, value);
    }

    @Override
    public final rb.a_2 y(Key key) {
        return (ImageRequestOptions) super.y(key);
    }

    @Override
    public final rb.a_2 z() {
        return (ImageRequestOptions) super.z();
    }
}
