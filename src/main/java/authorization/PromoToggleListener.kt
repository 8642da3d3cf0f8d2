/*
 * Forwards each change of the promo checkbox to the consent view model as the new value of the
 * PROMO option.
 */
package authorization

import android.widget.CompoundButton

class PromoToggleListener(
    private val owner: EmailConsentFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        owner.viewModel.updateConsent(ConsentViewModel.ConsentOption.PROMO, checked)
    }
}
