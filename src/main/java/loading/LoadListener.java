package loading;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The outcome of one Glide load of a drawable, in two calls: the image is ready, or the load
 * failed. Returning true from onResourceReady means the listener put the image on screen itself;
 * after a failure Glide still shows its error placeholder.
 */
public interface LoadListener<T> extends RequestListener<Drawable> {

    boolean onResourceReady(Object resource);

    void onLoadFailed(GlideException err);

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onLoadFailed(e);
        return false;
    }

    @Override
    default boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady((Object) resource);
    }
}
