/*
 * One handler whose behaviour depends on action, target and argument; it serves as a mapper,
 * result consumer, filter listener and action callback. As a mapper, action 0 prepares layouts for
 * a CategoryFeedSection and any other action runs MarkCachedArticlesTask for a HomeFeedRepository.
 * Both are observed on the main thread when online, and the list passes through unchanged when
 * offline. get looks up argument in a Sink's store. accept loads an issue into a page-set view.
 * onAction 3 toggles the new article view and rebuilds the reader; other actions switch a
 * publications toolbar to list view.
 */
package app.homefeed2

import app.actions.ActionCallback
import app.banner.ViewMode
import app.core.NetworkUtils
import app.layout4.Article
import app.ui3.MenuPopup
import app.prefs.LocaleStrings as PrefsHelper
import app.sinks.Sink
import app.homefeed2.MarkCachedArticlesTask as PaddingValues
import app.feed.items.FeedItem
import menu.StorageItem
import com.google.gson.JsonElement
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import com.evsanor.dravino.android.view.CreatePageSetContextView
import functions.ResultConsumer as Consumer2
import functions.Mapper as Function
import mainthread.MainThreadScheduler
import d10.p_2 as ObservableFromCallable
import io.reactivex.Observable

class UiActionHandler(
    index: Int,
    obj: Any?,
    obj2: Any?
) : Function, Consumer2, StorageItem.FilterListener, ActionCallback {

    val action = index
    val target = obj
    val argument = obj2


    /**
     * The upstream value must be a List, or the cast throws.
     */
    override fun apply(t: Any): Any? {

        val items = t as List<*>
       return when (this.action) {
            0 ->
                applyCategory(target, argument, items)

            else ->
                applyHomeFeed(target, items)
        }
    }

    private fun applyCategory(section: Any?, feedItems: Any?, items: List<*>): Any {
        val d = section as CategoryFeedSection
        return if (!NetworkUtils.isConnected()) {
            // Offline, no layouts are prepared and the upstream list is emitted as it is.
            Observable.just(items)
        } else {
            // The upstream items go in as filterOrResult, which is what gets emitted, while
            // argument becomes the list whose articles receive layouts.
            val h = NewspaperListBuilder(0, d, items, feedItems as List<*>)
            ObservableFromCallable(h).observeOn(MainThreadScheduler.get())
        }
    }



    private fun applyHomeFeed(repository: Any?, items: List<*>): Any {
        val d = repository as HomeFeedRepository
        return if (!NetworkUtils.isConnected()) {
            Observable.just(items)
        } else {

            // The argument list is passed first and the upstream items second.
            val h = PaddingValues(
                d,
                argument as List<FeedItem>,
                (items as List<FeedItem>)
            )
            ObservableFromCallable(h).observeOn(MainThreadScheduler.get())
        }
    }

    override fun get(): Any? {
        val sink = target as Sink
        // target must be a Sink; argument is the lookup key and may be null.
        return sink.store.lookup(argument as String?)
    }


    override fun accept(value: Any?) {
        val element: JsonElement = value as JsonElement
        updatePageSet(element, target, argument as Set<Any?>?)
    }

    private fun updatePageSet(element: JsonElement, view: Any?, pages: Set<Any?>?) {
        val contextView = view as CreatePageSetContextView

        // The element must be an object with a string "issue" member; otherwise this throws.
        val issue = element.asJsonObject["issue"].asString

        contextView.pagesView.also {
            it.selectedPages = pages as Set<Int>?
            it.loadIssue(issue)
            // Page selection can only be used while connected.
            it.setEnabled(NetworkUtils.isConnected())
        }
    }

    /** A pick in a selection list is the same action as [onAction]. */
    override fun onSelected(position: Int) {
        onAction(position)
    }

    override fun onAction(actionType: Int) {

        when (this.action) {
            // Toggles the new article view and recreates the reader so it reopens at the same
            // place.
            3 -> {

                val popup = this.argument as MenuPopup?
                val view = this.target as NewspaperView

                view.closeSettings(popup)
                val preferences = view.settings
                // The stored value is the opposite of the current setting.
                val newArticleView = !preferences.isNewArticleView

                PrefsHelper.putBoolean(preferences.mainPrefs, "new_article_view", newArticleView)

                var currentArticle: Article? = view.flowRouter?.flowViewModel?.currentArticle

                val bundleRef = currentArticle?.page

                // The flow's current article is kept only if its page index matches the issue's
                // current page. For example, an article on page 4 while page 5 is shown is
                // dropped, and the first article of page 5 is used instead.
                if (currentArticle == null || bundleRef == null || bundleRef.index != view.issue.currentPage) {
                    currentArticle = null
                }

                if (currentArticle == null) {
                    val issue = view.issue
                    val articles = issue.layoutHolder.getPage(issue.currentPage)?.articles

                    if (articles != null && !articles.isEmpty()) {
                        currentArticle = articles[0]
                    }
                }

                // The rebuilt reader finds the article by its name (IssueLayout.findArticle) and opens it
                if (currentArticle != null) {
                    NewspaperView.pendingArticleId = currentArticle.displayName
                }

                // pendingArticleId must be set before recreate, since the new view reads it on
                // start.
                // The rebuilt reader starts on the page shown (LayoutLoadedConsumer reads page_number), not on the page
                // the library's copy of the issue last stored
                view.intent.putExtra("page_number", view.currentPage)
                view.recreate()


            }
            else -> {

                val toolbar: PublicationsListToolbar = this.target as PublicationsListToolbar
                val filter: NewspaperFilter = argument as NewspaperFilter

                // The catalog source is dismissed first if present. The menu is then rebuilt for
                // the filter and the listener, if any, is told about List mode.
                toolbar.catalogSource?.dismiss()


                toolbar.viewMode = ViewMode.List
                toolbar.populateMenu(filter)

                toolbar.detailsListener?.onViewModeChanged(ViewMode.List)
            }
        }

    }
}
