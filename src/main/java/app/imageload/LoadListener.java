package app.imageload;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The outcome of one image load: the image when it is ready, or the failure. Returning true from
 * onResourceReady means the image was put on screen by the listener itself.
 */
public abstract class LoadListener<R> implements RequestListener<R> {

    public abstract boolean onResourceReady(R resource);

    public abstract void onLoadFailed(GlideException exception);

    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        onLoadFailed(e);
        return false;
    }

    @Override
    public final boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource);
    }
}
