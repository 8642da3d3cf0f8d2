package com.applovin.impl

import com.evsanor.dravino.android.ui.NewOrderViewModel

/**
 * Runs once the order screen's subscription state has been loaded again; the action is chosen by
 * [kind]. Kind 6 (an issue event matching the selected issue): the screen is refreshed with the
 * new subscription state, as the order flow does after each subscription state load.
 */
class OrderRefreshAction(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as NewOrderViewModel).refreshData()
        }
    }
}
