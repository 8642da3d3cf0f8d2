/*
 * Runs one of two actions by switchCase: 0 sends a back press to the SearchFragment owner's
 * activity and returns Unit, and other values return the Link owner's _target.
 */
package app.publications2

import app.layout4.Link
import kotlin.jvm.internal.Lambda

class ActionLambda(private val owner: Any, private val switchCase: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when(switchCase) {
            0 -> {
                (owner as SearchFragment).activity?.apply {
                    onBackPressed()
                }
                Unit
            }

            else -> (owner as Link)._target
        }
    }
}
