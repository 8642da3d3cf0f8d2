/*
 * Performs one click action per actionId on target: posting the FontIncrease event, opening a
 * publication or its payment options, showing an article, forwarding a calendar click, re-clicking
 * a text view, or, for any other id, calling d on an AdBaseDialog. The payment path builds a
 * GetIssuesResponse from the bundle store and passes it to the router inside a Bundle.
 */
package com.evsanor.dravino.android.newspaperview

import android.view.View
import android.widget.TextView
import app.DraviNoApp
import androidx.core.os.bundleOf
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import thumbnails.FeaturedThumbnailAdapter
import java.util.LinkedList
import org.prebid.mobile.rendering.interstitial.AdBaseDialog
import app.toolbar.ToolbarActionEvent
import app.publications2.PublicationDetailsFragment
import app.core.getDataOrNull
import app.article.ArticleDetailsFragment

class PurchaseClickListener(
    val target: Any, 
    val actionId: Int
) : View.OnClickListener {
    @Suppress("UNNECESSARY_SAFE_CALL")
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val flag = ToolbarActionEvent.Action.FontIncrease
                NewspaperViewNavigationPanel.postActionEvent(flag)
            }
            1 -> (target as PublicationDetailsFragment).run {
                // Free builds skip payment and open the newspaper directly, using the publication
                // id as its title.
                if (settings.oemBuildParams.isFreeApp) {
                    openNewspaper(NewspaperInfo().apply {
                        title = this@run.viewModel.publicationId
                    }, false, true, true)
                } else with(DraviNoApp.getExistingInstance().router) {
                    openPaymentOptions(
                        dialogRouter, 
                        bundleOf(
                            "get_issues_result" to GetIssuesResponse().apply {
                                with(viewModel) {
                                    // A bundle is offered when it has a description and covers all
                                    // newspapers, or when it contains this publication. Because &&
                                    // binds tighter than ||, an all-newspapers bundle with no
                                    // description still qualifies if containsAny matches. A null
                                    // publication id, or a bundle state with no data, gives an
                                    // empty list.
                                    iapProducts = publicationId?.let { pubId -> 
                                        bundleStore.bundlesState.value
                                        .getDataOrNull()
                                        ?.filter { bundle -> 
                                            bundle.description != null && bundle.isAllNewspapers
                                            || bundle.containsAny(pubId)
                                        }
                                        ?.mapTo(LinkedList()) { bundle ->
                                            IapProduct(
                                                bundle.title,
                                                bundle.description,
                                                bundle.bundleNumber,
                                                bundle.purchased,
                                                false,
                                                bundle.featured,
                                                bundle.expiryDate
                                            )
                                        }
                                    } ?: LinkedList()
                                }
                            }
                        )
                    )
                    // The screen is tracked only on the payment path, after the router call.
                    DraviNoApp.getExistingInstance().analytics.trackScreen("subscribe_to_read")
                }
            }
            2 -> (target as ArticleDetailsFragment).run {
                articleActions?.showArticle(article)
            }
            // v must not be null here; with no calendarClickListener the click is dropped.
            3 -> (target as FeaturedThumbnailAdapter).calendarClickListener?.onClick(v!!)
            4 -> (target as TextView).callOnClick()
            else -> (target as AdBaseDialog).d()
        }
    }
}
