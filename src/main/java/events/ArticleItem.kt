package events

import app.layout4.Article

/** The read-later (bookmark) state of [article] changed. */
class ArticleItem(val article: Article?)
