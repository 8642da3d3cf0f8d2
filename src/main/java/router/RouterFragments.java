package router;

import android.content.Context;

import com.evsanor.dravino.android.core.RouterFragment;

/**
 * Builds router fragments: a fragment with its own navigation stack, to be opened as a screen.
 */
public final class RouterFragments {
    private RouterFragments() {
    }

    public static final class Factory {
        private Factory() {
        }

        /** A new, empty router fragment for screens opened from this context. */
        public static RouterFragment create(Context context) {
            return new RouterFragment();
        }
    }
}
