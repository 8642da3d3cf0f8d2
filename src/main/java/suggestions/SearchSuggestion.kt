package suggestions

import com.google.gson.JsonObject

/**
 * A row of the catalog search's suggestion list: the headers and entries of the recent and the
 * popular searches, or a featured search. Headers show as titles, the rest as items.
 */
sealed class SearchSuggestion(val viewType: ViewType) {

    enum class ViewType {
        Title,
        Item
    }

    object RecentHeader : SearchSuggestion(ViewType.Title)

    data class Recent(val text: String) : SearchSuggestion(ViewType.Item)

    object PopularHeader : SearchSuggestion(ViewType.Title)

    data class Popular(val text: String) : SearchSuggestion(ViewType.Item)

    /**
     * A featured search read from a JSON object; its text is the object's "name".
     */
    data class Featured(val text: String) : SearchSuggestion(ViewType.Item) {
        constructor(item: JsonObject) : this(item.get("name").asString)
    }
}
