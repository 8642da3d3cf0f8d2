package app.cache.core

import io.reactivex.disposables.CompositeDisposable

/**
 * A search the user asked for: the query text, the kind of search and the extra criteria
 * (author, dates ... as a JSON object) sent with it. Presenters that start requests extend it for
 * the [disposables] that hold their subscriptions.
 */
open class SearchEvent @JvmOverloads constructor(
    @JvmField val text: String = "",
    @JvmField val type: Int = 0,
) {
    /** Extra search criteria (an org.json.JSONObject); empty when none were given. */
    @JvmField
    var data: Any? = org.json.JSONObject()

    /** The subscriptions of the requests started for this search or presenter. */
    @JvmField
    val disposables = CompositeDisposable()

    /** The query text. */
    fun query(): String = text

    fun getQuery(): String = text

    /** The query text as the search phrase, highlighted in the results (Article.prefix). */
    val prefix: String
        get() = text

    /** The typed query text: the first of a search's query tokens. */
    fun queryText(): String = text

    override fun toString(): String = "SearchEvent(text=$text, type=$type, data=$data)"
}
