package com.applovin.impl.adview

import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.radio.ui.widget.RadioPagePreview
import feed.HomeFragment

/**
 * Posted work chosen by [kind]; [target] must match the type that kind casts to.
 */
class u_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The reader's toolbars hide after the delay they were shown for.
            8 -> (target as NewspaperView).hideToolbars()
            // The home feed finished refreshing, so its loading state ends.
            12 -> (target as HomeFragment).setLoading(false)
            // The page thumbnail is ready, so the fog over the read part is drawn on it again.
            17 -> (target as RadioPagePreview).updateFog()
        }
    }
}
