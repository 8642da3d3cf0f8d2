/*
 * Decides whether the articles at the head of a feed window meet a text-length test, with the
 * test, the minimum item count and the reported type all chosen by variant. Both tests first keep
 * only ArticleFeedItem entries, so the indexes below count articles and skip other items.
 */
package app.ads.rules

import app.feed.ImageUrlBuilder
import app.feed.items.ArticleFeedItem
import feed.items.ItemRule
import java.util.LinkedList

class ParagraphLengthRule(val variant: Int) : ItemRule {
    /**
     * Variant 0 inspects four articles and any other variant three, matching the size checks in
     * matches().
     */
    override fun getMinItems() = when (variant) {
        0 -> 4
        else -> 3
    }

    override fun matches(items: LinkedList<*>): Boolean = when (variant) {
        0 -> {
            val articleItems = items.filterIsInstance(ArticleFeedItem::class.java)
            if (articleItems.size >= 4
                && articleItems[0].article.layout != null
                && articleItems[1].article.layout != null
            ) {
                // Title text counts 1.5 times, plus the summary; the third and fourth items both need 250
                val titlePlusPreviewCount3 =
                    articleItems[2].article.getTitle(true)?.text?.length ?: 0
                val summaryCount3 =
                    articleItems[2].article.summary()?.length ?: 0
                // For example, a 100-character title and a 90-character summary give 150 + 90 =
                // 240, below 250, so the rule fails without checking the fourth article.
                if (titlePlusPreviewCount3 * 1.5 + summaryCount3 < 250)
                    false
                else {
                    val titlePlusPreviewCount4 =
                        articleItems[3].article.getTitle(true)?.text?.length ?: 0
                    val summaryCount4 =
                        articleItems[3].article.summary()?.length ?: 0
                    titlePlusPreviewCount4 * 1.5 + summaryCount4 >= 250
                }
            } else {
                false
            }
        }
        else -> {
            val articleItems = items.filterIsInstance(ArticleFeedItem::class.java)
            // Needs three articles, with pictures on the second and third.
            if (articleItems.size >= 3
                && articleItems[1].article.layout != null
                && articleItems[2].article.layout != null
            ) {
                // For example, widths 20 and 30 give (20 + 30) * 2 = 100; a first article of width
                // 60 with a 50-character summary gives 110, so the rule fails. An equal sum
                // passes.
                val title1Length = ImageUrlBuilder.estimateWidth(articleItems[1])
                val title2Length = ImageUrlBuilder.estimateWidth(articleItems[2])
                if (((title1Length + title2Length) * 2) < (ImageUrlBuilder.estimateWidth(articleItems[0]) + (articleItems[0].article.summary()?.length
                        ?: 0))
                ) {
                    false
                } else {
                    true
                }
            } else {
                false
            }
        }
    }

    /**
     * The type follows the variant in the same way as getMinItems().
     */
    override fun getType(): Int = when (variant) {
        0 -> 406
        else -> 206
    }
}
