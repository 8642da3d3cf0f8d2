/*
 * Routes a click to one of ten actions chosen by kind, casting target to each branch's expected
 * type. The actions include opening the table of contents popup on the page being read, closing an
 * MRAID resize and dismissing a banner. Kinds 0 to 8 have their own branches. Any other kind,
 * including the 9 set by the HotSpotItem constructor, reaches the final branch.
 */
package app.homefeed

import android.os.Handler
import android.os.Looper
import android.view.View
import app.DraviNoApp
import app.about.AboutEvent
import app.about.AboutFragment
import app.collection.CollectionFragment
import app.core.Resource
import app.decoration.PaymentOptionsFragment
import app.feed.FeedViewHolderFactory
import app.feed.items.FeedItem
import app.feed.items.TitledItem
import app.navigation.Router.RouterResolver
import app.search.HotSpotItem
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo
import com.evsanor.dravino.android.oem.fragment.kym.KymWebViewerFragment
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock
import accounts.ui.BannerDelegate
import reader.toc.TocPopup
import androidx.appcompat.view.ContextThemeWrapper as ThemedContext
import org.prebid.mobile.LogUtil
import org.prebid.mobile.rendering.mraid.methods.MraidClose
import org.prebid.mobile.rendering.mraid.methods.MraidResize
import org.prebid.mobile.rendering.views.webview.WebViewBase

/**
 * A target of the wrong type for its kind throws ClassCastException when clicked.
 */
class ToolbarBackListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = this.target as ArticleFlowTextViewFragment
                // The fragment must have a loaded article, or the !! throws.
                val issue = fragment.article!!.issue
                val ctx = ThemedContext(v.context, R.style.Theme_Dravino)
                var page: Int? = null
                // A negative position, or one at or beyond the item count, skips the lookup and
                // leaves page null.
                val startPage = fragment.layoutManager.findFirstVisibleItemPosition()
                if (startPage >= 0 && startPage < fragment.adapter.items.size) {
                    val a_size = fragment.adapter.items
                    // page of the last titled item up to and including the first visible one
                    page = (a_size.asSequence().take(startPage + 1).map { (it as app.items.BaseItem).item as FeedItem }
                            .lastOrNull { it is TitledItem } as TitledItem?)?.flags
                }
                if (page != null) {
                    // The issue's current page changes only when a titled item was found;
                    // otherwise it keeps its previous page.
                    issue.setCurrentPage(page, true)
                }
                val tocPopup = TocPopup(ctx, ArticleFlowTextViewFragment.PageSelectListener(issue, fragment))
                // The dropdown animation is applied only when this check passes; otherwise the
                // popup uses its default animation.
                if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                    tocPopup.animationStyle = R.style.DropdownPopupAnimation
                }
                // The popup is shown first and given the issue afterwards.
                tocPopup.showAsDropDown(v)
                tocPopup.loadIssue(io.flutter.plugin.platform.h(issue))
            }

            1 -> {
                KymWebViewerFragment.onCloseClick(this.target as KymWebViewerFragment, v)
            }

            2 -> {
                val b = this.target as MraidResize
                val webView: WebViewBase = b.c
                val context = webView.context
                val close = MraidClose(context, b.d, webView)
                // Without a context the close is only logged and not posted. The call after this
                // if/else runs in both cases.
                if (context == null) {
                    LogUtil.b("MraidClose", "Context is null")
                } else {
                    // Posting to the main looper runs the close on the UI thread, after the
                    // current click handling returns.
                    Handler(Looper.getMainLooper()).post(com.applovin.impl.adview.r_2(close, 6))
                }
                b.e.c(webView)
            }

            3 -> {
                val a = this.target as BannerDelegate
                val aListener = a.listener
                // With no listener, the click has no effect.
                if (aListener != null) {
                    aListener.onDismissed()
                    return
                }
            }

            4 -> {
                val listener = this.target as ArticleToolsBlock.ToolsListener
                listener.onTranslate()
            }

            5 -> {
                val fragment1 = this.target as CollectionFragment
                val viewModel = fragment1.viewModel
                // The download state is reset to Empty before searching, so observers see the
                // cleared state before new results.
                viewModel.downloadState.value = Resource.Empty()
                viewModel.search()
            }

            6 -> {
                val commentsListener = (this.target as ArticleDetailsView).commentsListener
                // A null comments listener makes this click a no-op.
                commentsListener?.onAction()
            }

            7 -> {
                val fragment2 = this.target as AboutFragment
                fragment2.aboutViewModel.sendAction(AboutEvent.DefaultEvent)
            }

            8 -> {
                val fragment3 = this.target as PaymentOptionsFragment
                // When showSignIn is off, the click does nothing. When it is on, search opens on
                // the current router fragment and then the dialog router, if present, is popped to
                // its root.
                val isSignInShown = DraviNoApp.getExistingInstance().appConfiguration.featureFlags.showSignIn
                if (isSignInShown) {
                    DraviNoApp.getExistingInstance().router.openSearch(RouterResolver.findCurrentRouterFragment(fragment3.activity), null)
                    val router: RouterFragment? = fragment3.dialogRouter
                    router?.popToRoot()
                }
            }

            else -> {
                (this.target as HotSpotItem).owner!!
            }
        }
    }


    /**
     * Fixes kind at 9, which no numbered branch handles, so clicks go to the final HotSpotItem
     * branch.
     */
    constructor(item: HotSpotItem, info: HotSpotInfo) : this(item, 9)
}
