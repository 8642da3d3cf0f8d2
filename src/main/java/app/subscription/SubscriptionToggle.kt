package app.subscription

import android.widget.CompoundButton
import app.layout3.OemOrderFragment
import io.reactivex.functions.Consumer

/**
 * Puts a state the view model publishes on a switch of a screen; [kind] 2 is the order screen's
 * subscribe switch ([owner] the OemOrderFragment, [view] the switch). The switch is set with the
 * fragment marked initialized, so its check listener (which hands the reader's changes back to the
 * view model) does not take this programmatic change for one of them.
 */
class SubscriptionToggle(val kind: Int, val owner: Any?, val view: Any?) : Consumer<Boolean> {

    override fun accept(checked: Boolean) {
        val fragment = owner as OemOrderFragment
        val switch = view as CompoundButton
        val wasInitialized = fragment.initialized
        fragment.initialized = true
        switch.isChecked = checked
        fragment.initialized = wasInitialized
    }
}
