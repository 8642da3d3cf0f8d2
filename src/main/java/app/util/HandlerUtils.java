package app.util;

import android.os.Handler;
import android.os.Looper;

/** The shared handler of the main thread, made on first use. */
public final class HandlerUtils {
    public static volatile Handler handler;

    private HandlerUtils() {
    }

    /** Makes {@link #handler} when it does not exist yet. */
    public static void prepare() {
        if (handler == null) {
            synchronized (HandlerUtils.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }
}
