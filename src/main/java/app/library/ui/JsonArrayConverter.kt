package app.library.ui

import app.social.CollectionList
import com.google.gson.JsonElement

/**
 * Turns a JSON array element into a CollectionList; a non-array element fails in asJsonArray.
 */
object JsonArrayConverter : Function1<JsonElement, CollectionList> {
    override fun invoke(element: JsonElement): CollectionList {
        return CollectionList.parseCollections(element.asJsonArray)
    }
}
