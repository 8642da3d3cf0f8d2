// Stand-in for com.bumptech.glide.request.RequestListener (glide 4.16.0) under its shrunk name: j(error) is onLoadFailed, e(resource) onResourceReady (true = the listener showed it). It is a real RequestListener.
package rb;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface g_2<T> extends RequestListener<T> {
    void j(GlideException error);

    boolean e(T resource);

    /** The error is reported and Glide still shows its error drawable. */
    @Override
    default boolean onLoadFailed(GlideException error, Object model, Target<T> target, boolean isFirstResource) {
        j(error);
        return false;
    }

    @Override
    default boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        return e(resource);
    }
}
