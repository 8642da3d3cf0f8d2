/*
 * Sends a click to one action chosen by actionId, casting target to the type that branch needs.
 * The branches cover going back from the navigation panel or page toolbar, opening an article,
 * calling onPlayClick, switching the volume state, returning an order to its first step, setting
 * an OK result for email consent, and dismissing a banner with an analytics event. Any id outside
 * 0 to 7 takes the banner branch.
 */
package com.evsanor.dravino.android.newspaperview

import app.analytics.ReadingEventListener
import android.app.Activity
import android.view.View
import app.article.ArticleFragment
import authorization.EmailConsentFragment
import app.publications4.BannersAdapter
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.ui.OrderFragment
import com.evsanor.dravino.android.view.VideoView
import app.navigation.Router
import org.prebid.mobile.rendering.views.VolumeControlView

class NavigationClickListener(
    val target: Any, 
    val actionId: Int
) : View.OnClickListener {
    @Suppress("UNNECESSARY_SAFE_CALL")
    override fun onClick(v: View?) {
        when (actionId) {
            // The !! throws when no activity is found for the panel's context.
            0 -> Router.RouterResolver.findActivity((target as NewspaperViewNavigationPanel).context)!!.onBackPressed()
            1 -> Router.RouterResolver.findActivity((target as PageViewToolbar).context)!!.onBackPressed()
            2 -> (target as ArticleFragment).articlePresenter?.openArticle(
                (target as ArticleFragment).viewModel.article
            )
            3 -> (target as ArticleDetailsView).listener.onArticleSelected((target as ArticleDetailsView).article)
            4 -> (target as VideoView.PlayerListener).onPlayClick()
            5 -> (target as VolumeControlView).let {
                // MUTED becomes UN_MUTED and any other value becomes MUTED, so each click switches
                // between the two.
                val vs = if (it.b == VolumeControlView.VolumeState.MUTED)
                    VolumeControlView.VolumeState.UN_MUTED else VolumeControlView.VolumeState.MUTED
                it.a(vs)
            }
            6 -> (target as OrderFragment).goToStep(0)
            7 -> (target as EmailConsentFragment).let {
                // The result is set before the result target, if it implements ConsentListener, is
                // told about the change.
                it.setResult(Activity.RESULT_OK, null)
                (it.getResultTarget() as? EmailConsentFragment.ConsentListener)?.onConsentChanged()
            }
            else -> {
                (target as BannersAdapter).apply {
                    val adapter = BannersAdapter@this
                    adapter.analytics.trackHomeTabSelection(
                        ReadingEventListener.PromoType.Books,
                        ReadingEventListener.DialogAction.Proceed,
                        ReadingEventListener.HomeTab.Publications
                    )
                    adapter.listener?.onBannerDismiss()
                }
            }
        }
    }
}
