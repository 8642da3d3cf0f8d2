package com.applovin.impl

import com.evsanor.dravino.android.NewspaperView

/**
 * Delayed work whose action is chosen by [kind]; [target] must match the type that kind casts to.
 */
class PageViewTrackingTask(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Reports the page once it has stayed on screen for the reading tracking delay; a
            // newer page change removes this before it runs.
            3 -> {
                val view = target as NewspaperView
                view.analytics.trackPageView(view.item)
            }
        }
    }
}
