/*
 * Inflates the settings layout and wraps it in a SettingsBinding, failing early if the content
 * container or toolbar is missing while letting the menu slot be absent. It is a function object,
 * so a binding fragment can hold it as its inflater.
 */
package app.listeners2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.binding.SettingsBinding
import ch.laregione.app.R
import helpers.ViewBinderHelper as c_2

object SettingsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SettingsBinding {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): SettingsBinding {
        // The view is always inflated unattached and then added by hand when attachToParent is
        // true; in that case a null container throws at the !! before any view lookup runs.
        val rootView = inflater.inflate(R.layout.pr_settings, container, false).apply {
            if (attachToParent) {
                container!!.addView(this)
            }
        }

        // The menu slot is looked up but never checked, so layouts without it still bind with a
        // null placeHolder; only content and toolbar are required.
        val content = c_2.findChildView(R.id.settings_fragment_container, rootView) as FrameLayout?
        val placeHolder = c_2.findChildView(R.id.settings_fragment_menu, rootView) as FrameLayout?
        val toolbar = c_2.findChildView(R.id.toolbar, rootView) as Toolbar?

        if (content == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.settings_fragment_container)}")
        }

        if (toolbar == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.toolbar)}")
        }

        return SettingsBinding(
            rootView,
            content,
            placeHolder,
            toolbar

        )
    }
}
