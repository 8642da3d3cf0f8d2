/*
 * Carries an article item together with an accompanying reason object as one event value.
 */
package app.events

import androidx.work.w_2
import app.issue.ArticleItem

data class ArticleChangedEvent(
    val article: ArticleItem,
    val reason: w_2<*, *>
)
