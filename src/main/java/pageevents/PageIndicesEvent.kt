package pageevents

/** The vote result of an article (CallbackRouter kind 21 publishes it): the article's new vote figures. */
typealias PageIndicesEvent = events.ArticleVoteEvent
