/*
 * Completes an operation on a flag. On success it writes isSet into both the favorite-check and
 * radio-enabled view state. On error it restores the opposite value and shows the message.
 */
package com.evsanor.dravino.android.ui

import operations.OperationRunner

class FlagStateCallback(
    private val viewModel: IssueViewModel,
    private val isSet: Boolean
) : OperationRunner.ProgressCallback {
    override fun onSuccess() {
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
        viewModel.mutableViewState.value = viewModel.viewState.value
            .copy(
                isFavoriteCheck = isSet,
                isRadioEnabled = isSet
            )
    }

    override fun onError(message: String) {
        // The cache and checkbox are rolled back to !isSet before updateActions runs, so the
        // actions are rebuilt from the restored cache.
        viewModel.state.isFavoriteCache = !isSet
        viewModel.mutableViewState.value = viewModel.viewState.value
            .copy(isFavoriteCheck = !isSet)
        viewModel.updateActions()
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
        viewModel.sendEffect(NewOrderEffect.ShowErrorDialog(message = message))
    }
}
