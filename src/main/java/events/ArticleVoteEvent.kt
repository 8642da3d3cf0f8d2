package events

/**
 * The user voted on the article [articleId]; [counts] are its new vote figures, in the order current vote, votes for,
 * votes against.
 */
class ArticleVoteEvent(@JvmField val articleId: String?, @JvmField val counts: IntArray)
