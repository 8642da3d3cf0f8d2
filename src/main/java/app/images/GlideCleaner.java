package app.images;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Cancels Glide loads into recycled views and targets. Nothing is done for a missing view or
 * target, or for a context whose activity is already destroyed (Glide refuses those).
 */
public final class GlideCleaner {

    private GlideCleaner() {
    }

    /** Cancels the load into {@code view} and frees what it holds. */
    public static void clear(Context context, View view) {
        if (view != null && isUsable(context)) {
            Glide.with(context).clear(view);
        }
    }

    /** Cancels the load into {@code target} and frees what it holds. */
    public static void clearTarget(Context context, Target<?> target) {
        if (target != null && isUsable(context)) {
            Glide.with(context).clear(target);
        }
    }

    private static boolean isUsable(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
