/*
 * A SAX end-text listener whose type picks the action. Types 0 and 1 set a disabled flag on the
 * held Issue, true only for "1" and skipped if none is held. Type 2 stores the body. Any other
 * type adds a non-empty, new body to a string list.
 */
package app.download

import android.sax.EndTextElementListener
import android.text.TextUtils
import app.core.ValueHolder

class ResponseFieldListener(private val target: Any, private val type: Int) : EndTextElementListener {

    override fun end(body: String?) {
        when (type) {
            0 -> (target as ValueHolder<*>).value?.let {
                (it as Issue).isOnenoteDisabled = "1" == body
            }

            1 -> (target as ValueHolder<*>).value?.let {
                (it as Issue).isDiggitDisabled = "1" == body
            }

            2 -> (target as ValueHolder<Any?>).value = body
            else -> with(target as MutableList<String>) {
                if (!TextUtils.isEmpty(body) && !contains(body!!)) {
                    add(body)
                }
            }
        }

    }
}
