package events

/** The user voted on the article [articleId]; [votes] is its new vote count. */
class ArticleVoteEvent(@JvmField val articleId: String?, @JvmField val votes: Int)
