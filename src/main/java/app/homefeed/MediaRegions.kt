package app.homefeed

import android.view.View
import app.publications2.PublicationDetailsFragment

/**
 * Clicks on a screen's buttons; kind 4 is the calendar button of a publication's details, which
 * opens the calendar of its issues.
 */
class MediaRegions(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            else -> (target as PublicationDetailsFragment).calendarPopup(v)
        }
    }
}
