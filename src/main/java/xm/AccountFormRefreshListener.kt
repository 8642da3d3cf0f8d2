package xm

import android.widget.CompoundButton
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView

class AccountFormRefreshListener(val view: CreateAccountView) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * Same behaviour as AccountFormToggleListener: every toggle re-runs syncCommonPromoState regardless of
     * the new state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        view.syncCommonPromoState()
    }
}
