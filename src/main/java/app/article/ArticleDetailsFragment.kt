package app.article

import android.os.Bundle
import android.view.View
import androidx.work.w_2
import app.article.popup.OpenSource
import app.article2.ArticleFlowFragment
import app.resourcedownload.TranslationLanguages
import app.ui2.NativeFlowViewModel
import app.layout4.Article
import app.social.Comment
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import popup.ObjectHolder
import java.util.Locale

class ArticleDetailsFragment : FlowRouterFragment() {

    var article : Article? = null

    /** What acts on the shown article: this screen (PurchaseClickListener kind 2). */
    val articleActions: ArticleDetailsFragment get() = this

    /** Shows [article] in this screen's flow, as a tap on a feed item does (FlowRouterFragment.showArticle). */
    fun showArticle(article: Article?) = showArticle(article, false, false)

    /**
     * The flow state the reader reads back after a configuration change: its current article is the one this screen
     * shows, reopened for the new size.
     */
    fun getState(): NativeFlowViewModel = flowViewModel

    /**
     * The language the shown article is read in (its flow fragment's translation), kept when the article is reopened;
     * null when it shows the original.
     */
    fun getViewState(): TranslationLanguages.Language? {
        val iso = getTopFlowFragment()?.getTranslatedLanguageIso()
        return if (iso.isNullOrEmpty()) null else TranslationLanguages.Language(iso, Locale(iso).displayName, arrayOf())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Comment taps from the flow are forwarded to showComments.
        flowViewModel.workManager = object : w_2<Any?, Any?>(false) {
            override fun u(article: Article?, comment: Comment) {
                showComments(article, comment)
            }
        }
        // The fragment switches to the Similar source before any fragment is pushed.
        switchMode(OpenSource.Similar, ObjectHolder<Any?>())

        // The property is copied into a local val so the smart cast to non-null holds. Without an
        // article, no flow fragment is pushed.
        val article = article
        if (article != null) {
            flowViewModel.currentArticle = article
            pushFlowFragment(ArticleFlowFragment().apply { this.article = article })
        }
    }
}
