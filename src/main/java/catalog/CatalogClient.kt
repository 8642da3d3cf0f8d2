package catalog

import catalogapi.CatalogApi

/**
 * The client of the REST catalogue service: the API, the JSON reader of its replies, the key it
 * sends, and the handlers that act on what it fetches.
 */
class CatalogClient(val api: CatalogApi, val json: Any, val apiKey: String) {

    /** Acts on what the catalogue client fetches. */
    interface Handler

    val handlers = ArrayList<Handler>()

    fun register(handler: Handler) {
        handlers.add(handler)
    }
}
