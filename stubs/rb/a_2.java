// Stand-in for com.bumptech.glide.request.BaseRequestOptions (glide 4.16.0) under its shrunk name, with the shrunk option calls the tree makes; each hands on to the real option. It is a real BaseRequestOptions.
package rb;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class a_2<T extends a_2<T>> extends BaseRequestOptions<T> {
    /** Set once these options are locked (the shrunk build reads it as u). */
    public boolean u;

    /** apply(other) */
    public a_2 a(a_2 other) {
        return apply(other);
    }

    /** autoClone() */
    public a_2 b() {
        return autoClone();
    }

    /** clone() */
    public a_2 c_5() {
        return clone();
    }

    /** decode(resourceClass) */
    public a_2 d(Class resourceClass) {
        return decode(resourceClass);
    }

    /** diskCacheStrategy(strategy) */
    public a_2 e(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    /** dontAnimate() */
    public a_2 f() {
        return dontAnimate();
    }

    /** downsample(strategy) */
    public a_2 g(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    /** fitCenter() */
    public a_2 h() {
        return fitCenter();
    }

    /** dontTransform() */
    public a_2 F() {
        return dontTransform();
    }

    /** lock() */
    public a_2 l() {
        u = true;
        return lock();
    }

    /** optionalCenterCrop() */
    public a_2 m() {
        return optionalCenterCrop();
    }

    /** optionalCenterInside() */
    public a_2 n() {
        return optionalCenterInside();
    }

    /** optionalCircleCrop() */
    public a_2 o() {
        return optionalCircleCrop();
    }

    /** override(width, height) */
    public a_2 r(int width, int height) {
        return override(width, height);
    }

    /** optionalFitCenter() */
    public a_2 s() {
        return optionalFitCenter();
    }

    /** optionalTransform(transformation) */
    public a_2 t(Transformation transformation) {
        return optionalTransform(transformation);
    }

    /** priority(priority) */
    public a_2 u(Priority priority) {
        return priority(priority);
    }

    /** set(option, value) */
    public a_2 x(Option option, Object value) {
        return set(option, value);
    }

    /** signature(key) */
    public a_2 y(com.bumptech.glide.load.Key key) {
        return signature(key);
    }

    /** disallowHardwareConfig() */
    public a_2 z() {
        return disallowHardwareConfig();
    }

    /** transform(downsampleStrategy, transformation): scales with the strategy, then applies the transformation. */
    public a_2 A(DownsampleStrategy strategy, Transformation<Bitmap> transformation) {
        downsample(strategy);
        return transform(transformation);
    }

    /** transform(transformation) */
    public a_2 C(Transformation transformation) {
        return D(transformation, true);
    }

    /** transform(transformation) when required, else optionalTransform(transformation). */
    public a_2 D(Transformation transformation, boolean isRequired) {
        return isRequired ? transform(transformation) : optionalTransform(transformation);
    }

    /** transform(transformations...) */
    public a_2 E(Transformation[] transformations) {
        return transform(transformations);
    }
}
