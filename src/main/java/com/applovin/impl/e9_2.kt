package com.applovin.impl

import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.view.ListLayoutRecyclerView

/**
 * Posted work whose action is chosen by [kind]; [target] must match the type that kind casts to.
 */
class e9_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // After a new adapter is set and the list shown, the layout is measured again.
            5 -> (target as ListLayoutRecyclerView).requestLayout()
            // After a configuration change the re-measured strips scroll back to the current page.
            7 -> (target as PageSliderView).refresh(true, true)
        }
    }
}
