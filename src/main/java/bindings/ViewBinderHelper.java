package bindings;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * View binding lookups with the id first.
 */
public final class ViewBinderHelper {
    private ViewBinderHelper() {
    }

    /** The direct or nested child of [view] with the id, or null. */
    public static View findChildViewById(int id, View view) {
        return ViewBindings.findChildViewById(view, id);
    }
}
