/*
 * A consumer that takes a JSON element and does nothing with it.
 */
package app.downloads

import com.google.gson.JsonElement

object JsonDrainer : (JsonElement) -> Unit {
    override fun invoke(p1: JsonElement) {
        //noop
    }
}
