/*
 * Presents a single article as a radio source with no sections or pages. The navigation callbacks
 * do nothing, and clear is the only method that emits a page, sending the wrapped article with
 * ScheduleWorkH.
 */
package app.playlist

import app.DraviNoApp
import app.events.ArticleChangedEvent
import app.events.ScheduleWorkH
import app.issue.ArticleItem
import app.issue.Section2
import app.layout4.Article
import app.social.ConfigLoader
import java.util.Locale

internal class SingleArticleRadioPresenter(article: Article) : BaseThumbnailPresenter() {
    //region Fields
    val singleArticle = ArticleItem(ConfigLoader.getInstanceSubject().value?.token, article)
    //endregion

    init {
        // Listeners get a NullThumbnailListener at once, since there is nothing to load.
        listeners.onNext(NullThumbnailListener())
    }

    //region Inherited members
    override fun getPageCount(): Int = 0

    override fun getColumnCount(): Int = 0

    /**
     * Falls back to the English language code when the article has no pageUrl.
     */
    override fun getTitle(): String = singleArticle.sourceArticle?.pageUrl ?: Locale.ENGLISH.language

    override fun getItems(columnInd: Int): List<ArticleItem>? = null

    override fun getSections(): List<Section2>? = null

    override fun setPosition(columnInd: Int) {}

    /**
     * Depends only on radio availability, with no publication check.
     */
    override fun isEmpty(): Boolean = DraviNoApp.getExistingInstance().userSettings.isRadioAvailable

    override fun clear()
    {
        loadPage(ArticleChangedEvent(singleArticle, ScheduleWorkH.instance))
    }

    override fun refresh() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun release() {}
    //endregion
}
