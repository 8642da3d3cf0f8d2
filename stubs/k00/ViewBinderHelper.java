// Stand-in for androidx.viewbinding.ViewBindings (viewbinding 8.7.2) and LayoutInflater.from, the lookups generated view bindings make,
// under the name the code gives them; it hands on to the served classes.
package k00;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewBinderHelper {
    private ViewBinderHelper() {
    }

    /** The view with id under rootView, or null. */
    public static <T extends View> T findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The view with id under rootView, or null. */
    public static <T extends View> T findChildView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The view with id under rootView; a missing one fails as a generated binding does. */
    public static <T extends View> T findRequiredView(int id, View rootView) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return view;
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }
}
