package io.flutter.plugins.firebase.core

import android.view.View

/**
 * A deferred action of the feed cards, posted after a layout pass; [kind] selects it. Kind 2 (the
 * article card's line-count listener) lays out again the title, the summary, the status line and
 * the bookmark icon once the summary's text and line limit are set, so the card's image and icon
 * fit the text as it now stands.
 */
class RelayoutViewsTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                // Each view is invalidated and laid out again; absent optional views are skipped.
                for (target in arrayOf(first, second, third, fourth)) {
                    val view = target as View? ?: continue
                    view.invalidate()
                    view.requestLayout()
                }
            }
        }
    }
}
