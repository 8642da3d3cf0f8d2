/*
 * Dispatches TogglePromotionAction with the new checked value to the AccountDetailsFragment on
 * every checked change.
 */
package app.account3

import android.widget.CompoundButton

class PromotionToggleListener(private val viewModel: AccountDetailsFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.dispatchAction(AccountAction.TogglePromotionAction(isChecked))
    }
}
