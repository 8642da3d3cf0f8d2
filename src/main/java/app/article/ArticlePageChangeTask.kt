/*
 * Runnable that brings ArticleFragment in line with a newly selected pager page. It releases the
 * old page's tracker, finds the new details view by tag, notifies advertising and the presenter,
 * rewires navigation, reports the swipe to analytics and reapplies a translation. The new page
 * comes from owner.viewModel.article, so that article must already be the selected one when run is
 * called.
 */
package app.article

import app.binding.ArticleBinding
import com.evsanor.dravino.android.newspaperview.NavigationClickListener
import app.feed2.DetailsMode
import app.homefeed2.SearchFeedSection
import app.article.popup.OpenSource

class ArticlePageChangeTask(
    private val owner: ArticleFragment,
    private val binding: ArticleBinding,
    private val event: String,
    private val fromIndex: Int,
    private val toIndex: Int
) : Runnable {

    override fun run() {
        // Update tracker
        owner.articleDetailsView?.tracker?.release()

        val rootDisplayName = owner.viewModel.article.getRootDisplayName()
        owner.articleDetailsView = binding.viewPager.findViewWithTag(rootDisplayName)

        // Falls back from display name to headline to a hash of the title text; if all are null
        // the id is "0", since hashCode on a null value gives 0.
        val itemSyncId: String = owner.viewModel.article.getDisplayName()
            ?: owner.viewModel.article.headline
            ?: owner.viewModel.article.getTitle(true)?.text.hashCode().toString()

        owner.viewModel.advertisementFramework.onPageChanged(itemSyncId)

        owner.articleDetailsView?.tracker?.let {
            it.startTime = System.currentTimeMillis()
            val article = owner.viewModel.article
            owner.articlePresenter?.onArticleSelected(article)
        }

        // Update view switcher, view listener
        binding.navigationButton.setOnClickListener(NavigationClickListener(owner, 2))
        owner.articleDetailsView?.setupCoordinator(binding.coordinatorLayout)
        if (owner.navigatedByButton) {
            owner.navigatedByButton = false
        }
        val isSearchMode = owner.viewModel.provider is SearchFeedSection
        // Moving from index 3 to 2 reports "left"; equal indices report "right".
        val direction = if (fromIndex > toIndex) "left" else "right"
        val articles = owner.viewModel.loadedArticles
        val article2 = owner.viewModel.article
        // indexOf gives -1 for an absent article, so both absent and first position (0) yield no
        // previous article; index 4 yields 3.
        val prevIndex = articles.indexOf(article2).run {
            if (this > 0) this - 1 else null
        }
        val prev = prevIndex?.let { articles[it] }
        owner.viewModel.analyticsService.trackStoriesNavigation(event, direction, article2, prev, isSearchMode)
        val translation = owner.translation
        val key = owner.currentArticleKey
        // A stored translation is reused only for the article whose display name matches
        // currentArticleKey; otherwise, in TextView mode, an automatic target is looked up from
        // the thumbnail URL.
        if (key != null && key == owner.viewModel.article.getDisplayName() && translation != null) {
            owner.articleDetailsView?.applyTranslation(translation)
        } else if (owner.mode == OpenSource.TextView) {
            val url = owner.viewModel.article.thumbnailUrl
            val trans = owner.viewModel.autoTranslation.findTargetLanguage(url, DetailsMode.ARTICLE_DETAILS)
            trans?.let { owner.articleDetailsView?.applyTranslation(it) }
        }
    }
}
