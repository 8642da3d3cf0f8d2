package tasks

import com.evsanor.dravino.android.NewspaperView

/**
 * Work posted to the UI thread; [kind] picks the action and [target] must be the type that kind
 * casts to. [data] is the event that caused the post.
 */
class SwitchingRunnable(private val kind: Int, private val target: Any, private val data: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // New page files (or the PDF) of the shown issue arrived (app.events.DownloadPartEvent flags 16
            // and 128): the current page is drawn again from them, keeping its zoom.
            9 -> (target as NewspaperView).refreshCurrentPage()
        }
    }
}
