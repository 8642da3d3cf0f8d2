/*
 * Sets purchaseResultLiveData from a purchase response. An error result becomes Error with its
 * exception, a success becomes a Success view event, and any other result becomes Error wrapping
 * the result itself.
 */
package app.prilelor

import app.core.Error
import app.core.Success
import app.dq.ErrorResult
import app.dq.Response
import app.dq.SuccessResult
import app.prilelor.ViewEvent as PurchaseResult

internal class PurchaseResultMapper(
    viewModel: PaymentViewModel
) : Function1<Response, Unit> {
    private val viewModel: PaymentViewModel = viewModel

    override fun invoke(publicationResponse: Response) {
        viewModel.purchaseResultLiveData.value = when (val result = publicationResponse.response) {
            is ErrorResult -> {
                Error(result.exception)
            }
            is SuccessResult -> {
                // A purchase is new only if some receipt child has is-new-order equal to "1".
                // Missing xml or receipts gives false, which leads to Dismiss.
                val isNewPurchase = result.xml?.getChild("receipts")?.children?.any { it.attributes["is-new-order"] == "1" } ?: false
                if (!isNewPurchase) {
                    Success(PurchaseResult.Dismiss)
                } else if (viewModel._getIssueResponse.isSelected) {
                    Success(PurchaseResult.OpenAvailableNewspaper(viewModel._getIssueResponse))
                } else {
                    Success(PurchaseResult.DownloadAvailableNewspaper(viewModel._getIssueResponse))
                }
            }
            else -> Error(result)
        }
    }
}
