/*
 * Re-syncs the create-account view's common promo state on every toggle, whatever the checked
 * state.
 */
package xm

import android.widget.CompoundButton
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView

class AccountFormToggleListener(val view: CreateAccountView) :
    CompoundButton.OnCheckedChangeListener {
    
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        view.syncCommonPromoState()
    }
}
