/*
 * Completes an operation that changes the supplement flag. Success writes the new value into the
 * view state. An error restores the opposite value in the newspaper info, refreshes the data and
 * shows the message.
 */
package com.evsanor.dravino.android.ui

import operations.OperationRunner

class ProgressStateCallback(
    private val viewModel: IssueViewModel,
    private val isSupplement: Boolean
) : OperationRunner.ProgressCallback {
    override fun onSuccess() {
        viewModel.mutableViewState.value = viewModel.viewState.value
            .copy(isSupplementEnabled = isSupplement)
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
    }

    override fun onError(message: String) {
        // Unlike the success path, the error path sends no ShowLoading before the dialog.
        viewModel.state.newspaperInfo.isSupplement = !isSupplement
        viewModel.refreshData()
        viewModel.mutableViewState.value = viewModel.viewState.value
            .copy(isFavoriteCheck = viewModel.state.isFavoriteCache)
        viewModel.sendEffect(NewOrderEffect.ShowErrorDialog(message = message))
    }
}
