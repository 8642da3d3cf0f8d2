package androidx.work

import app.download.Issue
import app.download.MyLibraryCatalog
import app.homefeed2.BookmarksFeed
import app.library.BookPurchaseHolder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Callbacks chosen by [kind]; [target] must match the type that kind casts to.
 */
class m_2(@JvmField val target: Any?, @JvmField val kind: Int) :
    Function1<Any?, Any?>, Function<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // The Wi-Fi scan's filter data is kept for the next hotspot check.
            2 -> (target as BookPurchaseHolder).purchase = cast(value)
            // Each unlocked issue chosen for deletion leaves the library, its database row and its files.
            5 -> (value as Issue).unregister()
        }
        return Unit
    }

    /**
     * 1: a page of a bookmark collection, a JSON array or an object holding it under "items",
     * becomes the feed's items; the article details missing from it are fetched. A "nextToken" in
     * the answer is where the next page starts.
     */
    override fun apply(value: Any): Any? {
        val feed = target as BookmarksFeed
        val json = value as JsonElement
        val page = json.takeIf { it.isJsonObject }?.asJsonObject
        val items: JsonArray = when {
            json.isJsonArray -> json.asJsonArray
            page?.get("items")?.isJsonArray == true -> page.getAsJsonArray("items")
            page?.get("Items")?.isJsonArray == true -> page.getAsJsonArray("Items")
            else -> JsonArray()
        }
        val next = page?.get("nextToken")
        if (next != null && next.isJsonPrimitive) {
            feed.startToken = next.asString
        }
        feed.dirty = true
        val details: Any = feed.fetchArticlesByIds(items, feed.buildRequestParams())
        return Single.wrap(details as SingleSource<*>).toObservable()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> cast(value: Any?): T = value as T
}
