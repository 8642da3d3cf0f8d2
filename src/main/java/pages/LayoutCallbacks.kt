package pages

import app.social.IssueFilter
import callbacks.PageSetsCallback
import com.evsanor.dravino.android.NewspaperView

/**
 * Callbacks of an issue layout's requests, chosen by [kind]; [target] is what that kind works on.
 */
class LayoutCallbacks(@JvmField val target: Any?, @JvmField val kind: Int) : PageSetsCallback {

    override fun onPageSetsLoaded(pageSets: List<IssueFilter>) {
        when (kind) {
            // The page reader: the page sets it shows bookmarks by have arrived, so its toolbar
            // actions are brought up to date.
            6 -> {
                val view = target as NewspaperView
                view.runOnUiThread {
                    if (!view.isFinishing) {
                        view.updateToolbarActions()
                    }
                }
            }
        }
    }
}
