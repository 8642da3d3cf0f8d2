package app.settings

import app.DraviNoApp
import ch.laregione.app.R

/**
 * The choices of the back-issue clean-up dialog: [values] are the retention periods in days, and
 * [labels] name them for the list, with "keep all" as the leading entry, so label i + 1 names
 * values[i].
 */
class ChoiceOptions {

    val values: IntArray = intArrayOf(3, 7, 14, 30, 60)

    val labels: Array<String>

    init {
        val context = DraviNoApp.getExistingInstance().appContext
        labels = arrayOf(context.getString(R.string.cleanup_never)) +
                values.map { days -> context.getString(R.string.keep_back_issues, days) }
    }
}
