package com.evsanor.dravino.android.ui

import operations.OperationRunner

class ProgressStateCallback(
    private val viewModel: IssueViewModel,
    private val isSupplement: Boolean
) : OperationRunner.ProgressCallback {
    override fun onSuccess() {
        // The state is written only after success, so the supplement toggle follows the confirmed
        // value.
        viewModel.state.value = viewModel.stateFlow.source.value
            .copy(isSupplementEnabled = isSupplement)
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
    }

    override fun onError(message: String) {
        // Flips the supplement option back to the value it had before the failed change, then
        // refreshes.
        viewModel.issueData.options.isSupplement = !isSupplement
        viewModel.refreshAll()
        viewModel.state.value = viewModel.stateFlow.source.value
            .copy(isFavoriteCheck = viewModel.issueData.options.isFavorite)
        viewModel.sendEffect(NewOrderEffect.ShowErrorDialog(message = message))
    }
}
