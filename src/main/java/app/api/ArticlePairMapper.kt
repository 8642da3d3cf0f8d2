/*
 * Turns a (query, JSON array) pair into a CollectionList parsed from the array, with its query set
 * to the pair's string.
 */
package app.api

import app.social.CollectionList
import com.google.gson.JsonElement

object ArticlePairMapper : Function1<Pair<String, JsonElement>, CollectionList> {
    override fun invoke(pair: Pair<String, JsonElement>): CollectionList {
        val p2 = pair.second.asJsonArray
        return CollectionList.parseCollections(p2).apply { query = pair.first }
    }
}
