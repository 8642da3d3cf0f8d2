package viewutil;

import android.view.View;

/** Looks up the views of a hand-written view binding. */
public final class ViewBinderHelper {
    private ViewBinderHelper() {
    }

    /** The view with the id inside rootView (rootView itself included), or null when it has none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findRequiredView(int id, View rootView) {
        return (T) rootView.findViewById(id);
    }
}
