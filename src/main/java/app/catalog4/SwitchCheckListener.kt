/*
 * Forwards the include-supplements switch state to the order fragment as OnSetIncludeSupplements.
 * Nothing is sent while hasOrderLoaded is true, the same guard ActionCheckListener uses.
 */
package app.catalog4

import android.widget.CompoundButton
import com.evsanor.dravino.android.ui.NewOrderAction
import com.evsanor.dravino.android.ui.OrderFragment

class SwitchCheckListener(val fragment: OrderFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!this@SwitchCheckListener.fragment.hasOrderLoaded) {
            this@SwitchCheckListener.fragment.dispatchEvent(NewOrderAction.OnSetIncludeSupplements(isChecked))
        }
    }
}
