/*
 * Search list rows form a sealed hierarchy: name-carrying items for story suggestions, trending
 * entries and history, plus singleton objects for the show-all, loading and error rows.
 */
package app.catalog2

import com.google.gson.JsonObject

sealed class SearchItem {
    open class NamedItem(open val name: String) : SearchItem()

    data class StorySuggestionItem(override val name: String) : NamedItem(name)
    data class TrendingItem private constructor(override val name: String) : NamedItem(name) {
        /**
         * Trending items can only be built from a JSON object, by reading its "name" member as a
         * string.
         */
        constructor(obj: JsonObject) : this(obj["name"].asString)
    }
    data class HistoryItem(override val name: String) : NamedItem(name)
    open class SingletonItem : SearchItem()
    object ShowAllItem : SingletonItem()
    object LoadingItem : SingletonItem()
    object ErrorItem : SingletonItem()
}
