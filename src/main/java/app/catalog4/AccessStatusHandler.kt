/*
 * Checks the stored product id against the billing service, then passes the access status on
 * unchanged. When the query finds no SKU details, the id is cleared.
 */
package app.catalog4

import app.billing.SkuInfoNonEmptyPredicate
import e10.r_2 as Observable
import io.reactivex.Single as CommentSingle
import app.util.ListUtils
import com.evsanor.dravino.android.core.analytics.customprofiles.ChannelConsumerAdapter
import com.evsanor.dravino.android.ui.IssueViewModel
import issueaccess.IssueAccessStatus
import kotlin.jvm.internal.Lambda

class AccessStatusHandler(val viewModel: IssueViewModel) : Lambda<CommentSingle<IssueAccessStatus>>(1), Function1<IssueAccessStatus, CommentSingle<IssueAccessStatus>> {

    override fun invoke(status: IssueAccessStatus): CommentSingle<IssueAccessStatus> {
        val issueAccessStatus = status
        val path = viewModel.state.newspaperInfo.purchaseInfo.productId
        // The whole check is skipped when the order settings' isLong flag is set or when no
        // product id is stored.
        if (!viewModel.applicationConfiguration.settings.orderSettings.isLong && path != null) {
            val billing = viewModel.billingService
            val skuRequest = billing.querySkuDetails(ListUtils.listOf(path))
            val mapper = ChannelConsumerAdapter(11, SkuInfoNonEmptyPredicate as (Any?) -> Any?)
            val skuDetail = Observable(skuRequest, mapper).blockingGet() as Boolean
            // A false result nulls the product id, so later readers of purchaseInfo see no
            // product.
            if (!skuDetail) {
                viewModel.state.newspaperInfo.purchaseInfo.productId = null
            }
        }

        // The status is wrapped unchanged in Single.just, whatever the SKU check decided.
        return CommentSingle.just(issueAccessStatus)
    }
}
