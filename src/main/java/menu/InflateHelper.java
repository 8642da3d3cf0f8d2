package menu;

import android.view.View;

/**
 * Menu rows that fill their own views.
 */
public final class InflateHelper {
    private InflateHelper() {
    }

    /**
     * Told when a menu row's view has been inflated, to bind it.
     */
    public interface Callback {
        void onViewInflated(View view);
    }
}
