package app.layout4

import java.util.UUID

/**
 * findArticle returns null when article, its layout or the uid entry is absent.
 */
class ArticleLocator(val article: Article?, val articleUid: UUID) {
    var page: PageRect? = null

    // Looks the article up by its uid in the issue layout of the given article
    fun findArticle(): Article? =
        article?.photo?.let { it.articlesByUuid[articleUid.toString()] }
}
