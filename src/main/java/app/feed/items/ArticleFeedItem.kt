/*
 * Wraps an Article as a feed entry of type 2. Its id is the hash of the article's displayName.
 * Callers set the row state afterwards: section, preview, text, count, expansion, selection,
 * position and display Config. The Article constructor sets kind to 1. The no-argument constructor
 * leaves kind at 0 and article unset, so getItemId throws until article is assigned.
 */
package app.feed.items

import app.layout4.Article
import app.social.ArticleItem
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection

class ArticleFeedItem() : FeedItem {

    /**
     * The defaults hide nothing and show bookmarks.
     */
    data class Config(val hideIssueTitle: Boolean = false,
                      val showIssueAuthorOrPublicationNameInsteadDate: Boolean = false,
                      val hideIssueDownloadedIcon: Boolean = false,
                      @JvmField val alwaysShowDescription: Boolean = false,
                      val hideCommentsCaption: Boolean = false,
                      val hideSimilarStoriesCaption: Boolean = false,
                      val showBookmarks: Boolean = true)

    constructor(article: Article): this() {
        this.kind = 1
        this.article = article
    }

    /**
     * Articles with equal displayName get equal ids.
     */
    override fun getItemId(): Long =
            article.displayName.hashCode().toLong()

    override fun getType(): Int =
            2

    /**
     * Gives an empty string, not null, while text is unset.
     */
    override fun getTitle2() = text ?: ""

    lateinit var article: Article

    @JvmField var section: HomeFeedSection? = null
    @JvmField var preview: ArticleItem? = null

    @JvmField var text: String? = null
    @JvmField var count: Int = 0
    @JvmField var kind: Int = 0
    @JvmField var isExpanded: Boolean = false
    @JvmField var isSelected: Boolean = false
    @JvmField var position: Int = 0

    @JvmField var config: Config? = null
}
