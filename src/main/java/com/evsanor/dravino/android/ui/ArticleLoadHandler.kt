/*
 * Handles an issue access status by sending ShowLoading first. It then asks for a purchase of the
 * selected date's issue at the formatted price when no in-app products are listed and w_2.n
 * accepts that price. Otherwise it shows issue offers.
 */
package com.evsanor.dravino.android.ui

import androidx.fragment.app.w_2
import issueaccess.IssueAccessStatus

class ArticleLoadHandler(
    private val viewModel: IssueViewModel,
    private val failureState: NewOrderAction
) : (IssueAccessStatus) -> Unit {
    override fun invoke(issueAccessStatus: IssueAccessStatus) {
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
        if (issueAccessStatus.iapProducts.isEmpty() && w_2.n(issueAccessStatus.priceFormatted)) {
            viewModel.sendEffect(
                NewOrderEffect.AskForPurchase(
                    price = issueAccessStatus.priceFormatted,
                    date = viewModel.state.newspaperInfo.selectedDate.date
                )
            )
        } else {
            // failureState must be an OpenPaymentAction here, because any other subtype makes this
            // cast throw ClassCastException.
            with(failureState as NewOrderAction.OpenPaymentAction) {
                viewModel.showIssueOffers(tag)
            }
        }
    }
}
