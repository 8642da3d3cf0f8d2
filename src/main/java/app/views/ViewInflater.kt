package app.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates layouts with the inflater of a view's context.
 */
object ViewInflater {
    @JvmStatic
    fun inflate(context: View, @LayoutRes layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context.context).inflate(layout, root, attachToRoot)
}
