package helpers

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Looks views up for hand-written view bindings.
 */
object ViewBinderHelper {
    /**
     * The view with [id] below [rootView] (not the root itself), or null when there is none.
     */
    @JvmStatic
    fun findChildView(id: Int, rootView: View): View? = ViewBindings.findChildViewById<View>(rootView, id)
}
