package app.homefeed

import android.view.View

/**
 * Set on the loading overlay of the text view: it takes the clicks, so nothing under the overlay
 * reacts while content loads.
 */
class LoadingClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.isClickable = true
    }
}
