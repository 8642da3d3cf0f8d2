/*
 * Forwards each change of the news checkbox to the consent view model as the new value of the NEWS
 * option.
 */
package authorization

import android.widget.CompoundButton

class NewsToggleListener(
    private val owner: EmailConsentFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        owner.viewModel.updateConsent(ConsentViewModel.ConsentOption.NEWS, checked)
    }
}
