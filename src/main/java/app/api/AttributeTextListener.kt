/*
 * SAX listener that stores each element's ending body text under the key held in the shared
 * ValueHolder, so a repeated key overwrites the earlier text.
 */
package app.api

import android.sax.EndTextElementListener
import app.core.ValueHolder

class AttributeTextListener(
    result: LinkedHashMap<String, String>,
    val currentAttribute: ValueHolder<String>
) : EndTextElementListener {
    val result: MutableMap<String, String> = result

    override fun end(body: String) {
        result[currentAttribute.value] = body
    }
}
