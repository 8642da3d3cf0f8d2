/*
 * Holds one article id string, and instances compare by identity.
 */
package events

class ArticleIdEvent(val articleId: String)
