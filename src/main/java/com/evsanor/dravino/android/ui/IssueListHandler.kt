/*
 * Applies a loaded list of issue dates to the view model. Loading responses are ignored. Missing
 * or empty data on a Failure still calls onIssuesLoaded and dismisses the dialog. Successful data
 * becomes IssueDateInfo items, which are stored and pre-selected and drive the view-state flags
 * before the date update and onIssuesLoaded.
 */
package com.evsanor.dravino.android.ui

import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.IssueDateItem
import app.core.Resource

class IssueListHandler(
    private val viewModel: IssueViewModel
) : (Resource<List<IssueDateItem>>) -> Unit {
    override fun invoke(response: Resource<List<IssueDateItem>>) {
        // Returning before ShowLoading means a Loading response sends no effect at all.
        if (response is Resource.Loading) {
            return
        }
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
        val data = response.data
        // A Success with empty data sends only ShowLoading and returns.
        if (data.isNullOrEmpty()) {
            when (response) {
                is Resource.Failure -> {
                    IssueViewModel.onIssuesLoaded(viewModel)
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

                // Past the early return, data is non-empty and map keeps its size, so this
                // isNotEmpty check always holds.
                if (viewModel.state.newspaperInfo.selectedDate == null && issueListItems.isNotEmpty()) {
                    viewModel.selectIssue(issueListItems[0])
                }
                viewModel.mutableViewState.value = viewModel.viewState.value
                    .copy(
                        isFavoriteCheck = viewModel.state.isFavoriteCache,
                        isRadioEnabled = viewModel.state.isFavoriteCache,
                        isSupplementEnabled = viewModel.state.newspaperInfo.isSupplement
                    )
                viewModel.state.issues = issueListItems
                if (viewModel.state.newspaperInfo.selectedDate == null) {
                    viewModel.state.newspaperInfo.selectedDate = issueListItems.firstOrNull()
                }
                viewModel.updateNewsPaperDate(false)
                IssueViewModel.onIssuesLoaded(viewModel)
            }
            else -> {
            }
        }
    }
}
