/*
 * Forwards the subscription toggle's checked state to the order fragment as OnSetSubscription.
 * Nothing is sent while hasOrderLoaded is true.
 */
package app.catalog4

import android.widget.CompoundButton
import com.evsanor.dravino.android.ui.NewOrderAction
import com.evsanor.dravino.android.ui.OrderFragment

class ActionCheckListener(val fragment: OrderFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!fragment.hasOrderLoaded) {
            fragment.dispatchEvent(NewOrderAction.OnSetSubscription(isChecked))
        }
    }
}
