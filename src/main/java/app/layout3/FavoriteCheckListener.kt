/*
 * Handles a checked-state change by storing it as the view model's retry flag and publishing it to
 * isRetryVisible. It then requests the issue subscription again with the current service, issue
 * name and publication mode.
 */
package app.layout3

import android.widget.CompoundButton
import app.issues.IssueCalendarViewModel
import app.issues.IssueLoadCallback
import delivery.DeliveryManager as IssueRequests

class FavoriteCheckListener(fragment: OemOrderFragment, issueViewModel: IssueCalendarViewModel) :
    CompoundButton.OnCheckedChangeListener {
    val owner: OemOrderFragment=fragment
    val viewModel: IssueCalendarViewModel =issueViewModel

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        val viewModel=viewModel
        // Acts only while the owner is not yet initialized; after that, toggling changes nothing.
        if (!owner.initialized) {
            viewModel.setLoadingVisible(true)
            val result=viewModel.result
            // The flag is written before it is read back, so isRetryVisible and the visible
            // argument both equal isChecked.
            result.retryEnabled=isChecked
            val result2=viewModel.result
            viewModel.isRetryVisible.onNext(result2.retryEnabled)
            val searchText2 = viewModel.result.issueName
            val result3 = viewModel.result.publicationMode
            val visible = viewModel.result.retryEnabled
            val publicationMode1 = viewModel.result.publicationMode
            val service = viewModel.result.service
            IssueRequests.updateSubscription(
                IssueLoadCallback(viewModel, isChecked),
                service,
                searchText2,
                result3,
                visible,
                publicationMode1
            )
        }
    }
}
