/*
 * Error handler that ignores the Throwable and only switches off the loading state of the given
 * text view and progress bar.
 */
package app.account

import android.widget.ProgressBar
import android.widget.TextView

class ErrorDialogLambda(private val owner: MoreFragment,
                        private val view: TextView,
                        private val bar: ProgressBar) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.setLoading(view, bar, false)
    }
}
