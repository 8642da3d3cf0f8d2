package app.homefeed2

import app.layout4.Article
import java.util.function.UnaryOperator

/**
 * Replaces, in a provider's article list, the article with the same display name by the updated
 * one; every other article stays.
 */
class LayoutListener(private val article: Article) : UnaryOperator<Article> {
    override fun apply(current: Article): Article =
        if (current.displayName == article.displayName) article else current
}
