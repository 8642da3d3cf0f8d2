/*
 * Accepts a JSON element and discards it without reading it.
 */
package app.downloads

import com.google.gson.JsonElement

object JsonIgnorer : (JsonElement) -> Unit {
    override fun invoke(p1: JsonElement) {
        // ignore
    }
}
