/*
 * Turns one article into a flat display record from one of two sources: a catalog node with an
 * optional Publication and date, or a layout Article with an optional base URL. Both constructors
 * assign the same fields, so code reading an item need not know which path built it. The node path
 * reads attributes directly and gets masthead URLs by blocking on a loader. The Article path works
 * out bounds and a lead image from the article's content and takes its mastheads from the issue
 * reference.
 */
package app.issue

import android.graphics.Rect
import app.feed.FeedViewHolderFactory
import app.layout4.Article
import app.layout4.Article2
import app.layout4.PageRect
import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.Date
import java.util.LinkedList
import kotlin.jvm.internal.j0_2
import t80.a_2
import xml.CatalogNode

class ArticleItem {
    val articleId: String
    val articleIdLong: String
    val articleKey: String
    val publicationId: String
    val title: String
    val position: PageRect
    val pictureUrl: String
    val audioUrl: String
    var sectionName: String?
    val publicationName: String
    val pageNumber: Int
    /**
     * Null for items built from a catalog node; the wrapped Article for items built from one.
     */
    val sourceArticle: Article?
    val regionId: String
    val pictureSize: Rect?
    val date: Date?
    var whiteMastheadUrl: String?
    var colorMastheadUrl: String?

    constructor(node: CatalogNode, publication: Publication?, date: Date?) {
        articleId = node.getAttribute("article-id")
        articleIdLong = node.getAttribute("article-id-long")
        articleKey = node.getAttribute("article-key")
        title = node.getAttribute("title")
        position = PageRect().apply {
            left = PageRect.parseCoordinate(node.getAttribute("article-x"))
            top = PageRect.parseCoordinate(node.getAttribute("article-y"))
            width = PageRect.parseCoordinate(node.getAttribute("article-width"))
            height = PageRect.parseCoordinate(node.getAttribute("article-height"))
        }
        // Both picture attributes must be present to get a size. For example, width "300" and
        // height "200" give Rect(0, 0, 300, 200), and non-numeric text throws
        // NumberFormatException.
        pictureSize = if (node.getAttribute("picture-width") != null && node.getAttribute("picture-height") != null) {
            Rect(0, 0, node.getAttribute("picture-width").toInt(), node.getAttribute("picture-height").toInt())
        } else null
        audioUrl = node.getAttribute("article-audio-url")
        pictureUrl = node.getAttribute("picture-url") ?: ""
        sectionName = null
        val userVote = node.getAttribute("user-vote").toInt()
        val likeItVotes = node.getAttribute("like-it-votes").toInt()
        val hateItVotes = node.getAttribute("hate-it-votes").toInt()
        pageNumber = node.getAttribute("page-number").toInt()
        regionId = node.getAttribute("article-id-long")
        sourceArticle = null

        // Without a publication, the name and id become empty strings and both masthead URLs stay
        // null.
        publicationName = publication?.title ?: ""
        publicationId = publication?.cid ?: ""
        whiteMastheadUrl = null
        colorMastheadUrl = null
        // Masthead URLs are requested for a 24dp height, and blockingGet holds the calling thread
        // until each loader emits.
        publication?.let { pubInfo ->
            pubInfo.masthead?.let { mastheadInfo ->
                whiteMastheadUrl = mastheadInfo.whiteImageId.let { id -> MastheadInfo.Loader.create(FeedViewHolderFactory.dpToPx(24), id).blockingGet() }
                colorMastheadUrl = mastheadInfo.colorImageId.let { id -> MastheadInfo.Loader.create(FeedViewHolderFactory.dpToPx(24), id).blockingGet() }
            }
        }
        this.date = date
    }

    constructor(baseUrl: String?, article: Article) {
        // Falls back to the long id when there is no headline: the server's id (page metadata),
        // else the id the article was read under (its layout or feed id).
        articleId = article.headline ?: article.articleId ?: article.fallbackTitle
        articleKey = article.articleId ?: article.fallbackTitle
        articleIdLong = article.articleId ?: article.fallbackTitle
        title = article.getTitle(true)?.text ?: ""
        // Bounds are the union of the chain's rects and the title's rects. A chain of (10, 20,
        // 110, 220) with a title of (0, 0, 50, 30) grows to (0, 0, 110, 220), giving a position of
        // left 0, top 0, width 110, height 220.
        var bounds: Rect? = Article.unionBounds(article.chain)
        article.title?.let { articleTitle ->
            val titleBounds = Article.unionBounds(articleTitle.items)
            if (bounds == null) bounds = titleBounds
            else if (titleBounds != null) bounds?.union(titleBounds)
        }
        // When neither source gives bounds, position is an all-zero PageRect and pictureSize is
        // null.
        position = bounds?.let { PageRect(it.left, it.top, it.width(), it.height()) } ?: PageRect(0, 0, 0, 0)
        pictureSize = bounds?.let { Rect(0, 0, it.width(), it.height()) }
        // A missing baseUrl, or an exception from the builder call (which is logged first), leaves
        // audioUrl empty.
        audioUrl = baseUrl?.let {
            try {
                j0_2.a(baseUrl, articleId, article.pageUrl, article.thumbnailUrl)
            } catch (exception: Exception) {
                a_2.a.d(exception)
                null
            }
        } ?: ""
        // The article's layout is used whenever it exists. Only without one are link rects and
        // then collected images scanned as candidates, in that order.
        var leadImageId: Article2? = article.layout
        if (leadImageId == null) {
            val list = LinkedList<Article2>()
            article.linkRects?.let { list.addAll(it) }
            list.addAll(article.collectImages())
            // For sizes 800x100 (8:1, skipped), 600x400 (taken, max 600) and 700x700 (taken, max
            // 700), the last one is picked. A zero side skips a candidate, and equal widths keep
            // the earlier one.
            var maxSize = 0
            // pick the widest image whose aspect ratio is at most 7:1
            for (candidate in list) {
                val size = candidate.size
                if (size != null) {
                    val width: Int = size.width
                    val height: Int = size.height
                    val maxDim = Math.max(height, width)
                    val minDim = Math.min(height, width)
                    val aspectRatio: Float = if (maxDim != 0 && minDim != 0) 1.0f * maxDim / minDim else 0.0f
                    if (aspectRatio == 0.0f || aspectRatio > 7.0f) continue
                    if (width > maxSize) {
                        leadImageId = candidate
                        maxSize = width
                    }
                }
            }
        }
        // Empty when no candidate passes the ratio check.
        pictureUrl = leadImageId?.url ?: ""
        pageNumber = article.page?.index ?: 0
        regionId = article.fallbackTitle
        sourceArticle = article

        sectionName = null
        publicationName = article.issueRef?.name ?: ""
        publicationId = article.issueRef?.cid ?: ""
        whiteMastheadUrl = null
        colorMastheadUrl = null
        article.homeFeedSection?.let { section ->
            sectionName = section.title
        }
        article.issueRef?.let { publication ->
            whiteMastheadUrl = publication.getThumbUrlForHeight(FeedViewHolderFactory.dpToPx(24))
        }
        article.issueRef?.let { publication ->
            colorMastheadUrl = publication.getImageUrlForHeight(FeedViewHolderFactory.dpToPx(24))
        }
        // When there is an issue reference, its date is used even if it is null; only without one
        // does the source's creation time apply.
        date = if (article.issueRef != null) article.issueRef?.date else article.source?.created
    }
}
