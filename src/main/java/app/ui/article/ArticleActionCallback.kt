package app.ui.article

import ch.laregione.app.R
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import org.prebid.mobile.rendering.mraid.methods.CompletedCallBack
import app.core.ActivityHost
import app.core.Resource
import articles.ArticleItem
import app.ixnotor.IxnotorFragment
import app.article.popup.SmartPopupWindow as PurchaseChoiceDialog
import app.reactive.Callback
import app.resourcedownload.TranslationLanguages
import app.layout4.Article
import app.config.AppConfig
import menu.StorageItem
import app.DraviNoApp

/**
 * One class serves several callback interfaces; each override casts owner and item to the type its
 * interface expects, so a mismatched pair fails with a ClassCastException at call time.
 */
class ArticleActionCallback(val owner: Any?, val item: Any?): CompletedCallBack, ActivityHost.Listener, Callback<Throwable>, StorageItem.FilterListener {

    override fun onCompleted() {
        (owner as IxnotorFragment).viewModel.removeSubscription(item as ArticleItem)
    }

    /** The connection check before an auto-delivery removal passed (ConnectionErrorDialog's retry): it goes on. */
    override fun onRetry() = onCompleted()

    /**
     * A failed translation is recorded as a finished result, so the pending entry for this article
     * and language stops waiting before the error is shown.
     */
    override fun accept(throwable: Throwable) {
        with(owner as ArticleDetailsView) {
            val state = Resource.Success(false, false)
            fetchTranslatedContentState.update(state, article)
            // Keyed by article key and language code; the same state object is stored here and
            // pushed to the view.
            pendingTranslations[article.displayName to (this@ArticleActionCallback.item as TranslationLanguages.Language).code] = state

            userNotification.createSimpleAlert(context, context.resources.getString(R.string.error_connection), throwable.message ?: "").show()
        }
    }

    override fun onSelected(index: Int) {
        with(owner as PurchaseChoiceDialog) {
            dismiss()
            // A null article counts as having no publication.
            val article = this@ArticleActionCallback.item as Article?
            val hasNoPublication = article?.issueRef?.publication == null
            val appConfiguration = DraviNoApp.getInstance().appConfiguration
            // Settings open only when there is no publication, the channel mode is not Free and
            // the device account flag is set; otherwise the radio opens on the article.
            val isTimelessSubscriptionActive = hasNoPublication &&
                appConfiguration.readingSettings.channelFeedArticleAccessMode != AppConfig.ChannelFeedAccessMode.Free && service.isDeviceAccount()
            if (isTimelessSubscriptionActive) {
                DraviNoApp.getInstance().router.openSettings(app.navigation.Router.RouterResolver.findParentRouterFragment(context))
            } else {
                // An article screen's popup (PopupActions) opens the radio on its articles, the page reader's on its issue.
                (featureFlags as? lambdas.PopupActions)?.onOpenArticle() ?: listener?.onOpenPaymentDialog()
            }
        }
    }
}
