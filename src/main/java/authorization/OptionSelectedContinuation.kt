/*
 * Sends the consent option, paired with the inverse of isChecked, to the view model's event
 * channel.
 */
package authorization

import authorization.ConsentViewModel as EmailConsentViewModel

internal suspend fun emitOptionSelected(viewModel: EmailConsentViewModel, option: EmailConsentViewModel.ConsentOption, isChecked: Boolean) {
    viewModel.eventChannel.send(Pair(option, !isChecked))
}
