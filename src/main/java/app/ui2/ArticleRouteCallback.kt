/*
 * Serves two unrelated roles, chosen by which interface method is called. As a language listener,
 * owner is a FlowRouterFragment, argument an Article and extra the previous language. As an Rx
 * SingleOnSubscribe, owner is a BillingManager, argument the purchase query params and extra the
 * old purchase list. The aliases ImageLoadCallback, TaskCallback and Task2 stand for
 * QueryPurchasesParams, SingleEmitter and SingleOnSubscribe, and a cast to the wrong role throws
 * ClassCastException.
 */
package app.ui2

import app.article.popup.OpenSource
import app.article.popup.TranslationHost
import app.billing.BillingManager
import app.billing.InAppMergeListener
import app.bridge.DispatchRunnable
import com.android.billingclient.api.QueryPurchasesParams as ImageLoadCallback
import app.dialogs.TranslationDialog.OnLanguageSelectedListener
import app.feed2.DetailsMode
import app.layout4.Article
import app.resourcedownload.TranslationLanguages
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import io.reactivex.SingleEmitter as TaskCallback
import io.reactivex.SingleOnSubscribe as Task2

class ArticleRouteCallback(val owner: Any?/* FlowRouterFragment or BillingManager */, val argument: Any?/* Article or ImageLoadCallback */ , val extra: Any? /* TranslationLanguages.Language? or in-app purchase list */) : OnLanguageSelectedListener, Task2<List<Any>> {
    /**
     * The top fragment comes from this router, falling back to the activity's parent router; if
     * neither yields a TranslationHost, nothing happens.
     */
    override fun onLanguageSelected(language: TranslationLanguages.Language) {
        val owner = owner as FlowRouterFragment
        val prevLang = extra as TranslationLanguages.Language?
        val topBaseFragment = owner.getTopBaseFragment() ?: owner.activityAsMain?.parentRouterFragment?.getTopBaseFragment()
        if (topBaseFragment is TranslationHost) {
            val accountManager = owner.flowViewModel.translationController.autoTranslationRepository
            val article = argument as Article?
            if (article != null && topBaseFragment is FlowFragment) {
                // In text-view mode with an offered translation, the article is downloaded from
                // the previous language with a DispatchRunnable of type 3 to run afterwards, which
                // is skipped when prevLang is null. Otherwise the article is reopened in the
                // chosen language.
                if (owner.currentMode == OpenSource.TextView && accountManager.shouldOfferTranslation(prevLang, language, DetailsMode.TEXT_VIEW)) {
                    prevLang?.let { owner.downloadArticle(it, language, DispatchRunnable(owner, article, language, 3)) }
                } else {
                    owner.openArticle(null, article, language, owner.currentMode)
                }
            } else {
                // With no article, or a host that isn't a FlowFragment, the translation is applied
                // in place and any download runs without a follow-up.
                topBaseFragment.applyTranslation(language)
                if (owner.currentMode == OpenSource.TextView && accountManager.shouldOfferTranslation(prevLang, language, DetailsMode.ARTICLE_DETAILS)) {
                    prevLang?.let { owner.downloadArticle(it, language, null) }
                }
            }
        }
    }


    /**
     * Emits nothing itself: the emitter and old purchases go to InAppMergeListener, which receives
     * the async query result.
     */
    override fun subscribe(callback: TaskCallback<List<Any>>) {
        // The bare cast smart-casts owner for the lines below and throws if it is not a
        // BillingManager.
        owner as BillingManager
        argument as ImageLoadCallback
        @Suppress("UNCHECKED_CAST") val oldPurchases = extra as List<Any>
        val listener = InAppMergeListener(owner, callback, oldPurchases)
        owner.billingClient.queryPurchasesAsync(argument, listener)
    }
}
