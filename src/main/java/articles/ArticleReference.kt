package articles

/** A link from an article to a related one: the related article's id and how it relates. */
data class ArticleReference(val articleId: String, val relation: String?)
