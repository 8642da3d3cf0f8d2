package app.cover

import app.DraviNoApp
import app.api.MediaUrls
import app.core.CoverUrlBuilder
import app.issue.ArticleItem

/**
 * Asks the cover URL builder for the image of the page an article starts on, from the thumbnail
 * server of the article's issue's service.
 */
class ArticleCoverRequest(val article: ArticleItem) : CoverUrlBuilder.UlrRequest {

    /** Null (no image) when the article has no issue or the issue's service is unknown. */
    override fun getUrl(): String? {
        val issue = article.sourceArticle?.issueRef ?: return null
        val service = DraviNoApp.getExistingInstance().serviceManager
            .getService(issue.getPublication().serviceName) ?: return null
        return MediaUrls.thumbnailUrls(service).e() as String?
    }

    override fun getParameters(): CoverUrlBuilder.Parameters {
        val issue = article.sourceArticle?.issueRef
        return CoverUrlBuilder.Parameters(
            cid = issue?.cid,
            page = article.pageNumber,
            date = issue?.date,
            version = issue?.version,
            width = PREVIEW_WIDTH
        )
    }

    companion object {
        /** The width the page image is asked in: the radio preview's online width. */
        const val PREVIEW_WIDTH = 480
    }
}
