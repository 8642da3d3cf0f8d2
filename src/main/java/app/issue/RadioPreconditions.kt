/*
 * Value pair of an optional article id to jump to and a page number to jump to.
 */
package app.issue

data class RadioPreconditions(val jumpToArticle: String?, val jumpToPage: Int)
