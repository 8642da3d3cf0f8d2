/*
 * Drives a native article detail screen by tying together the article view, the tools block, the
 * page preview and a popup presenter. openArticle is the entry point: it binds the article and its
 * service, binds the tools block, registers this controller as the view's listener, shows the
 * article and refreshes the preview. Views are fetched through the provider lambdas on every call,
 * and each step that needs one is skipped when it is null. Members that read currentArticle need
 * bindArticle to have run first, since the property is lateinit. The view callbacks route to the
 * popup presenter, to back navigation, or to the translation dialog.
 */
package com.evsanor.dravino.android.reading.nativeflow

import android.view.View
import android.widget.Toast

import app.article.popup.ArticleLoadCallback
import app.article.popup.ArticleToolsListener
import app.article.popup.OpenSource
import app.homefeed2.ArticleListProvider
import app.homefeed2.SearchFeedSection
import app.layout4.Article
import app.webviewer.BaseController
import app.cache.EventBus
import events.ArticleItem
import app.social.createReadLaterObservable
import app.social.isReadLaterAvailable
import app.resourcedownload.TranslationLanguages
import app.dialogs.BookmarkEditDialog
import app.dialogs.TranslationDialog
import openbook.NewspaperOpener
import openbook.OrderController
import app.navigation.Router
import rxutil.NoOpConsumer
import app.homefeed.PigeonCallbackC

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock

import ch.laregione.app.R

import java.util.Locale

import app.DraviNoApp
import app.layout.MultiHandler

abstract class ArticleFlowController(
    val fragment: BaseController,
    val articleViewProvider: () -> ArticleDetailsView?,
    private val toolsBlockProvider: () -> ArticleToolsBlock?,
    val dataSource: ArticleListProvider?,
    private val previewProvider: () -> AnimatedPagePreview?
) : ArticleDetailsView.ArticleDetailsListener {

    /**
     * Starts as the current service and is replaced in bindArticle by a lookup on the article's
     * publication service name.
     */
    var service: Service? = MultiHandler.currentService()
    /**
     * The presenter's callbacks adapter points back at this controller. A search feed section also
     * gives the presenter a library item built from its search query.
     */
    val articleRenderer: ArticlePopupPresenter? = ArticlePopupPresenter(fragment.activity).apply {
        service = MultiHandler.currentService()
        callbacks = ArticleFlowAdapter(this@ArticleFlowController)
        if (this@ArticleFlowController.dataSource is SearchFeedSection) {
            libraryItem = this@ArticleFlowController.dataSource.searchQuery.toLibraryItem()
        }
    }
    lateinit var currentArticle: Article

    /**
     * Loads the image of the article's page when the article has both an issue reference and a
     * service. When the page is null the preview is left as it is; otherwise, when either of those
     * two is missing, the preview is animated out.
     */
    private fun updatePreview(service: Service?, article: Article) {
        previewProvider.invoke()?.let { preview ->
            val issueRef = article.issueRef
            if (issueRef != null && service != null) {
                val visible = preview.visibility == View.VISIBLE
                article.page?.let { loaded ->
                    preview.loadPage(article, issueRef.getUrl(loaded.index, service), false, false)
                }
            } else {
                preview.animateVisibility(View.GONE, 0, 1f, 0f)
            }
        }
    }

    override fun onPopupRequested(article: Article?, x: Int, y: Int, anchor: View?) {
        val view = articleViewProvider.invoke()
        articleRenderer?.showPopup(x, y, anchor, article, false)
    }

    override fun onOpenInReader(article: Article?) {
        article?.let {
            // The last argument is true only when a view exists and its mode is
            // OpenSource.TextView.
            articleRenderer?.openInReader(it, null, articleViewProvider.invoke()?.mode == OpenSource.TextView)
        }
    }

    override fun onOpenCurrentInReader() {
        articleRenderer?.openInReader(currentArticle, null, articleViewProvider.invoke()?.mode == OpenSource.TextView)
    }

    override fun onBack() {
        fragment.popBackStack(0, null)
    }

    override fun onArticleUpdated(article: Article) {
        // Updates for any other article id are ignored. The preview then uses the app's active
        // service rather than the service found in bindArticle.
        if (currentArticle.id == article.id) {
            updatePreview(DraviNoApp.getExistingInstance().serviceManager.activeService, article)
        }
    }

    override fun onClose() {
        fragment.popBackStack(0, null)
    }

    override fun onShowTranslationInfo() {
        showTranslationInfo(currentArticle)
    }

    /**
     * Must run before any member that reads currentArticle. When the article has no issue
     * reference, findService receives null. The data source is told to replace its copy with this
     * article.
     */
    fun bindArticle(article: Article) {
        currentArticle = article
        service = DraviNoApp.getExistingInstance().serviceManager
            .findService(article.issueRef?.publication?.serviceName)
        dataSource?.replaceArticle(article)
    }

    open fun openArticle(article: Article) {
        bindArticle(article)
        toolsBlockProvider.invoke()?.bindArticle(article, true,
            ArticleToolsListener(this, article))
        articleViewProvider.invoke()?.run {
            setListener(this@ArticleFlowController)
            // Keeps the view's own current mode and passes null for options, extras and state.
            showArticle(article, service, null, null, mode, null)
        }
        updatePreview(service, article)
    }

    fun showArticleActions(article: Article?) {
        val service = MultiHandler.currentService()
        // Without a current service that supports read-later, the user is sent to sign-in instead,
        // whenever a view is available.
        if (service != null && isReadLaterAvailable(service)) {
            article?.let {
                // The bookmarks feature flag picks between the bookmark edit dialog and a direct
                // read-later request. A null article does nothing on either path.
                if (DraviNoApp.getExistingInstance().appConfiguration.featureFlags.isBookmarksEnabled) {
                    articleViewProvider.invoke()?.context?.let { context ->
                        BookmarkEditDialog(context, service, null, article.selected, article).show()
                    }
                } else {
                    createReadLaterObservable(service, article) { EventBus.accept(ArticleItem(article)) }
                        .f(r00.a_2.a())
                        .a(y00.f_2(NoOpConsumer(),
                            io.reactivex.functions.Consumer<Throwable> {
                                EventBus.accept(ArticleItem(article))
                                articleViewProvider.invoke()?.let {
                                    Toast.makeText(it.context, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                                }
                            }
                        ))
                }
            }
        } else {
            articleViewProvider.invoke()?.let {
                Router.openSignIn(DraviNoApp.getExistingInstance().router, it.context)
            }
        }
    }

    /** Opens the comments screen of the article (from the tools block's comment button). */
    fun openComments(article: Article) {
        // Does nothing when the fragment has no context.
        fragment.context?.let { context ->
            DraviNoApp.getExistingInstance().router.openCommentsDialog(context, article, null, false, null)
        }
    }

    fun openNewspaperInfo(article: Article?) {
        // Nothing opens when the article or its issue reference is null. The info takes the
        // issue's cid and date, the headline as its edition, and the page index as its version, or
        // 0 when there is no page.
        article?.let {
            article.issueRef?.run {
                val info = NewspaperInfo.create(this.cid, this.date)
                info.edition = article.headline
                info.version = article.page?.index ?: 0
                NewspaperOpener.loadAndOpen(fragment.activityAsBase,
                    OrderController.OpenOptions(info).apply {
                        openWhenReady = true
                        isAutoOpen = true
                        refresh = true
                    }, null)
            }
        }
    }

    fun showTranslationInfo(selectedArticle: Article?) {
        articleViewProvider.invoke()?.run {
            selectedArticle?.let {
                // The article's pageUrl is used as the source language ISO code, so without it no
                // dialog is shown.
                if (it.pageUrl != null) {
                    val context = context
                    var translated: TranslationLanguages.Language? = null
                    val sourceIso = it.pageUrl
                    // Offer going back to the original language when another one is shown
                    if (translatedLanguageIso != null && translatedLanguageIso != sourceIso) {
                        // For a source of "de" on an English default locale the entry name becomes
                        // "German" followed by the show_original string in parentheses.
                        val locale = Locale(sourceIso)
                        val name = locale.displayName +
                            String.format(" (%s)", context.getString(R.string.show_original))
                        translated = TranslationLanguages.Language(sourceIso, name, arrayOf())
                    }
                    // translated stays null when the view shows no translation or shows the source
                    // language, and the callback receives that same value.
                    TranslationDialog(context, translated).apply {
                        themeStyle = R.style.Theme_Dravino_Info_Dialog_Alert
                        article = it
                        viewMode = mode
                        page = it.issueRef?.publication
                        listener = ArticleLoadCallback(
                            this@ArticleFlowController,
                            it,
                            translated,
                            sourceIso,
                            context
                        )
                        showTranslationDialog()
                    }
                }
            }
        }
    }
}
