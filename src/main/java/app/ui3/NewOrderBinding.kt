package app.ui3

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Views of the order screen's collapsing toolbar: the toolbar content and the title that slides
 * as the app bar collapses.
 */
class NewOrderBinding(
    private val rootView: View,
    @JvmField val toolbarContent: View,
    @JvmField val toolbarTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
