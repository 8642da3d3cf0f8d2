/*
 * Ignores the status it receives and sends ShowLoading followed by OpenPayment with isAllOptions
 * set to false.
 */
package com.evsanor.dravino.android.ui

import issueaccess.IssueAccessStatus

class LoadingFinishedHandler(
    private val viewModel: IssueViewModel
) : (IssueAccessStatus) -> Unit {
    override fun invoke(issueAccessStatus: IssueAccessStatus) {
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
        viewModel.sendEffect(NewOrderEffect.OpenPayment(isAllOptions = false))
    }
}
