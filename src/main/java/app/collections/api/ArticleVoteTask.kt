/*
 * Records the reader's vote on an article and moves one vote between its tallies. The vote is
 * stored as an ArticleVoteRequest through CollectionApi. It is saved when none is found and
 * updated otherwise. The counts read from paddingTop and paddingRight are then adjusted and
 * written back with setPadding together with the new vote. Finally they are posted as an
 * ArticleVoteEvent.
 */
package app.collections.api

import app.cache.EventBus
import events.ArticleVoteEvent
import app.layout4.Article
import app.request.ArticleVoteRequest
import app.tasks.Task2
import com.evsanor.dravino.android.core.Service

internal class ArticleVoteTask(private val article: Article, private val vote: Int, private val service: Service) : Task2 {
    override fun run() {
        val request = ArticleVoteRequest(article.rootDisplayName, vote)
        val existingBookmark = CollectionApi.find(service, request) as? ArticleVoteRequest
        if (existingBookmark == null) CollectionApi.save(service, request)
        else CollectionApi.update(service, request, existingBookmark.timestamp)
        var voteForCurrent = article.paddingTop
        var voteAgainstCurrent = article.paddingRight
        // Take back the vote that was counted before, then count the new one
        when {
            existingBookmark != null -> {
                val oldVote = existingBookmark.payload["vote"].asInt
                // A stored vote of 1 was counted for. With 10 for and 4 against, changing it to 0
                // gives 9 and 5.
                if (oldVote != 1) --voteAgainstCurrent else --voteForCurrent
            }
            else -> when (article.paddingLeft) {
                0 -> {}
                1 -> --voteForCurrent
                else -> --voteAgainstCurrent
            }
        }
        if (vote == 1) ++voteForCurrent else ++voteAgainstCurrent
        article.setPadding(vote, voteForCurrent, voteAgainstCurrent)
        val votes = intArrayOf(article.paddingLeft, article.paddingTop, article.paddingRight)
        EventBus.accept(ArticleVoteEvent(article.rootDisplayName, votes))
    }
}
