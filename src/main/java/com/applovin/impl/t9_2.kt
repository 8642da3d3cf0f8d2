package com.applovin.impl

import android.view.View
import app.ixnotor.IxnotorFragment
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel

/**
 * Click listener whose action is chosen by [kind]; [target] must match the type that kind casts
 * to.
 */
class t9_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // On phones the panel's title bar closes the panel.
            1 -> (target as NewspaperViewNavigationPanel).hide()
            // Retry on the subscriptions list's loading status.
            2 -> (target as IxnotorFragment).viewModel.loadServiceSubscriptions()
        }
    }
}
