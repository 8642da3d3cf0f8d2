/*
 * Handles article popup callbacks for the search results screen. It reports the popup source as
 * search and opens the issue an article belongs to when the article is shared. After an error it
 * redraws the matching result row, and on a related click it shows a translation dialog. The
 * opened and restrictions callbacks do nothing, and no shared object is supplied.
 */
package app.publications.ui

import android.text.TextUtils
import android.view.View
import app.article.popup.OpenSource
import app.article3.BaseActivity
import app.cache.core.SearchEvent
import app.dialogs.TranslationDialog
import app.feed.items.ArticleFeedItem
import app.items.BaseItem
import app.items.ConfigurableItem
import app.layout4.Article
import app.layout4.Issue
import app.navigation.Router
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter
import io.flutter.plugins.firebase.firestore.streamhandler.SearchResultLanguageListener
import openbook.NewspaperOpener
import openbook.OrderController

class ArticlesSearchListener : ArticlePopupPresenter.ArticlePopupCallbacks {
    val view: SearchResultsArticlesView

    constructor(view: SearchResultsArticlesView) {
        this.view = view
    }

    final override fun getPopupService(): OpenSource? {
        return OpenSource.Search
    }

    final override fun onArticleOpened(article: Article?) {
    }

    final override fun onArticleShared(article: Article?) {
        if (article == null) {
            return
        }
        // An article without an issue reference leaves the id null, so the title stays null and
        // Issue.parseDate receives null.
        val issueRef = article.issueRef
        var issueId: String? = null
        if (issueRef != null) {
            issueId = issueRef.getIssueId()
        }
        val newspaperInfo = NewspaperInfo()
        // The title is the first four characters of the issue id; an empty or null id gives a null
        // title.
        newspaperInfo.title = if (!TextUtils.isEmpty(issueId)) issueId!!.substring(0, 4) else null
        newspaperInfo.date = Issue.parseDate(issueId)
        newspaperInfo.edition = article.getDisplayName()
        // The activity is looked up from the results view's context and passed to NewspaperOpener
        // even if the lookup gives null.
        val activity = Router.RouterResolver.findActivity(this.view.context) as BaseActivity?
        val openOptions = OrderController.OpenOptions(newspaperInfo)
        // The issue is opened as soon as it is ready and is refreshed rather than served as is.
        openOptions.openWhenReady = true
        openOptions.refresh = true
        NewspaperOpener.loadAndOpen(activity, openOptions, null)
    }

    // Redraws the row whose article feed item matches the given name
    final override fun onError(article: String?) {
        if (article == null) {
            return
        }
        val adapter = this.view.adapter
        if (adapter == null) {
            return
        }
        val data = adapter.items
        // This is a linear search that stops at the first match. Only ConfigurableItem entries
        // that wrap an ArticleFeedItem can match. For example, a match at the third entry leaves
        // index at 2, and no match leaves it at -1.
        val iterator = data.iterator()
        var index = 0
        while (true) {
            if (!iterator.hasNext()) {
                index = -1
                break
            }
            // Every entry in the adapter list is cast to BaseItem before it is checked.
            val baseItem = iterator.next() as BaseItem
            val item = baseItem.item
            if (baseItem is ConfigurableItem && item is ArticleFeedItem && item.article.getRootDisplayName() == article) {
                break
            }
            index++
        }
        // A match at any index within the data, including 0, is redrawn.
        if (index >= 0 && index < data.size) {
            adapter.notifyItemChanged(index)
        }
    }

    final override fun onRelatedClicked(article: Article?, view: View?) {
        val resultsView = this.view
        // The dialog uses the results view's context, and its language listener is given both the
        // article and the results view.
        val translationDialog = TranslationDialog(resultsView.context, null)
        translationDialog.article = article
        translationDialog.viewMode = OpenSource.Search
        translationDialog.listener = SearchResultLanguageListener(article, resultsView)
        translationDialog.showTranslationDialog()
    }

    final override fun onRestrictionsLoaded(searchEvent: SearchEvent?) {
    }

    final override fun getSharedObject(): Any? {
        return null
    }
}
