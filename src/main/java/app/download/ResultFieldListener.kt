/*
 * A SAX end-text listener: type 0 sets the held Issue's translation flag, true only for body "1";
 * any other type stores the body.
 */
package app.download

import android.sax.EndTextElementListener
import app.core.ValueHolder

class ResultFieldListener(private val result: ValueHolder<Any?>, private val type: Int) : EndTextElementListener {

    override fun end(body: String?) {
        when (type) {
            0 -> result.value?.let { (it as Issue).isTranslationDisabledByPublisher = "1" == body }
            1 -> result.value = body
            else -> result.value = body
        }

    }
}
