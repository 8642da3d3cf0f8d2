package styleables;

import ch.laregione.app.R;

/**
 * Attribute arrays of the app's own custom views, in the index order the views read them.
 */
public final class ViewAttributes {
    /** LoadingStatusView: 0 = hide when idle (boolean), 1 = the initial message (string). */
    public static final int[] loadingStatusView = R.styleable.LoadingStatusView;

    private ViewAttributes() {
    }
}
