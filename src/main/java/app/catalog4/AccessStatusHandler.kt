package app.catalog4

import app.billing.SkuInfoNonEmptyPredicate
import app.reactive.Observable
import io.reactivex.Single as CommentSingle
import app.util.ListUtils
import com.evsanor.dravino.android.core.analytics.customprofiles.ChannelConsumerAdapter
import com.evsanor.dravino.android.ui.IssueViewModel
import issueaccess.IssueAccessStatus
import kotlin.jvm.internal.Lambda

/**
 * Drops the stored subscription path when no usable SKU details come back for it, then passes the
 * status on unchanged.
 */
class AccessStatusHandler(val viewModel: IssueViewModel) : Lambda<Any>(1), Function1<IssueAccessStatus, Any> {

    override fun invoke(status: IssueAccessStatus): Any {
        val issueAccessStatus = status
        val path = viewModel.catalogState.issueState.subscription.path
        if (!viewModel.settings.orderSettings.isLong && path != null) {
            val billing = viewModel.billingService
            val skuRequest = billing.getSkuDetails(ListUtils.listOf(path))
            val mapper = ChannelConsumerAdapter(11, SkuInfoNonEmptyPredicate.INSTANCE)
            // Blocks until billing answers.
            val skuDetail = Observable(skuRequest, mapper).blockingGet() as Boolean
            if (!skuDetail) {
                viewModel.catalogState.issueState.subscription.path = null
            }
        }

        return CommentSingle.just(issueAccessStatus)
    }
}
