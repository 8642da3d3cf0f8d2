/*
 * Wraps a two-argument Kotlin function as a java.util.Comparator so it can be passed to sortWith.
 */
package provider

import articles.ArticleItem

class SubscriptionComparator(val compareFunction: Function2<ArticleItem, ArticleItem, Int>): Comparator<ArticleItem> {
    override fun compare(a: ArticleItem, b: ArticleItem): Int {
        return compareFunction(a, b)
    }
}
