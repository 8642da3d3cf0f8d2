package feed

import android.os.Bundle
import app.prilelor.PaymentViewModel
import com.evsanor.dravino.android.core.GetIssuesResponse
import io.reactivex.functions.BiConsumer
import timber.log.Timber

/**
 * A response handler whose behaviour is picked by [kind], acting on [target]:
 * 0 - the channel picker of the RSS home answered: the chosen publication (SELECTED_CID) opens, as
 *     on the home screen; without a choice nothing happens;
 * 1 - the issue a payment screen asked for once the user signed in arrived: it becomes the screen's
 *     issue and its result shows; when it can't be had, the payment options load as without an issue.
 */
class ResponseHandler(private val target: Any, private val kind: Int) :
    Function2<String, Bundle, Unit>, BiConsumer<GetIssuesResponse?, Throwable?> {

    /** The form the payment screen uses. */
    constructor(viewModel: PaymentViewModel) : this(viewModel, 1)

    override fun invoke(key: String, bundle: Bundle) {
        val cid = bundle.getString("SELECTED_CID") ?: return
        val home = target as MultipleRssHomeFragment
        home.dialogRouter?.removeBaseFragments()
        val dialogRouter = home.dialogRouter ?: return
        home.pageController.openCollection(dialogRouter, cid)
    }

    override fun accept(response: GetIssuesResponse?, error: Throwable?) {
        val viewModel = target as PaymentViewModel
        viewModel.loadingLiveData.value = false
        if (response != null) {
            viewModel._getIssueResponse = response
            viewModel.notifyIssueResult()
        } else {
            Timber.tag("Payment").w(error, "The issue could not be loaded")
            viewModel.loadPaymentOptions(true)
        }
    }
}
