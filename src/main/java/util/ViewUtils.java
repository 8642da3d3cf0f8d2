package util;

import android.content.res.Resources;
import android.view.View;

/**
 * View helpers: sizes in device pixels and work posted to a view's thread.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Density-independent pixels to whole device pixels, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Runs the action, handed the view, on the view's UI thread once the view is attached. */
    public static void post(View view, kotlin.jvm.functions.Function1<? super View, kotlin.Unit> action) {
        view.post(() -> action.invoke(view));
    }
}
