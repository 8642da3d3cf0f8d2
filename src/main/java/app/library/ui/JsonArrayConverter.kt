package app.library.ui

import app.social.CollectionList
import com.google.gson.JsonElement

/**
 * Turns a JSON array element into a CollectionList; a non-array element fails in asJsonArray.
 */
object JsonArrayConverter : Function1<JsonElement, CollectionList>, callbacks.Transformer<Any?, CollectionList> {
    override fun invoke(element: JsonElement): CollectionList {
        return CollectionList.parseCollections(element.asJsonArray)
    }

    /** As an RxJava mapper of a response: the response must be the JSON array. */
    override fun apply(value: Any?): CollectionList = invoke(value as JsonElement)
}
