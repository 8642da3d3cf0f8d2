/*
 * Orders ArticleItems by ascending date, using the natural compareTo of the date type.
 */
package provider

import articles.ArticleItem

object SubscriptionDateComparison: Function2<ArticleItem, ArticleItem, Int> {
    override fun invoke(p1: ArticleItem, p2: ArticleItem): Int {
        return p1.date.compareTo(p2.date)
    }
}
