package util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for the current screen.
 */
public final class UiHelper {

    private UiHelper() {
    }

    /** Density-independent pixels to device pixels on this context's screen. */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
