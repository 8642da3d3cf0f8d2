package com.evsanor.dravino.android.ui

import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.IssueDateItem
import app.core.Resource

class IssueListHandler(
    private val viewModel: IssueViewModel
) : (Resource<List<IssueDateItem>>) -> Unit {
    override fun invoke(response: Resource<List<IssueDateItem>>) {
        // Loading updates are ignored entirely, so ShowLoading is sent only once a final result
        // arrives.
        if (response is Resource.Loading) {
            return
        }
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
        val data = response.data
        // An empty or missing list stops here; only a failure refreshes the selection and
        // dismisses the dialog, while an empty success changes nothing.
        if (data.isNullOrEmpty()) {
            when (response) {
                is Resource.Failure -> {
                    IssueViewModel.refreshSelection(viewModel)
                    viewModel.sendEffect(NewOrderEffect.DismissDialog)
                }
                else -> {
                }
            }
            return
        }
        when (response) {
            is Resource.Success -> {
                val issueListItems =
                    data.map { period -> IssueDateInfo(period) }

                // With no date chosen yet, the first item becomes the selection before the state
                // is rebuilt.
                if (viewModel.issueData.options.selectedDate == null && issueListItems.isNotEmpty()) {
                    viewModel.setSelectedDate(issueListItems[0])
                }
                viewModel.state.value = viewModel.stateFlow.source.value
                    .copy(
                        isFavoriteCheck = viewModel.issueData.options.isFavorite,
                        isRadioEnabled = viewModel.issueData.options.isFavorite,
                        isSupplementEnabled = viewModel.issueData.options.isSupplement
                    )
                viewModel.issueData.issueDates = issueListItems
                // Also sets the first date directly in case setSelectedDate left the selection
                // null.
                if (viewModel.issueData.options.selectedDate == null) {
                    viewModel.issueData.options.selectedDate = issueListItems.firstOrNull()
                }
                viewModel.updateIssueSelection(false)
                IssueViewModel.refreshSelection(viewModel)
            }
            else -> {
            }
        }
    }
}
