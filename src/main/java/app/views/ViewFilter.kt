package app.views

import android.view.View

/** Picks views out of a view tree. */
class ViewFilter {
    fun interface Matcher {
        fun matchesAnyClass(view: View): Boolean
    }
}
