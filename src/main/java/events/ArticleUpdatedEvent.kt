package events

import app.layout4.Article

/** [article] changed (its collections were reloaded). */
class ArticleUpdatedEvent(val article: Article)
