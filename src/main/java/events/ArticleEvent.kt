/*
 * Holds one Article and has no equals, so events compare by identity.
 */
package events

import app.layout4.Article

class ArticleEvent(val article: Article)
