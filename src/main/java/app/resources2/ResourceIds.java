package app.resources2;

import ch.laregione.app.R;

/**
 * View ids that only some layouts declare, so that a caller can look them up and fall back when a
 * layout has none.
 */
public final class ResourceIds {

    /** The scrolling content frame of the large-screen account forms. */
    public static final int main_frame_view = R.id.main_frame_view;

    private ResourceIds() {
    }
}
