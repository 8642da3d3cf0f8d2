// Stands in for kotlinx.coroutines' select instance (SelectInstance; its members here keep the names the tree calls): the running select a clause registers in.
package select

import kotlinx.coroutines.DisposableHandle

interface SelectInstance<R> {
    /** Completes the select at once with the result, during registration. */
    fun selectImmediately(result: Any?)

    /** Tries to complete the select with the clause and its result; false when another won. */
    fun trySelect(clause: Any, result: Any?): Boolean

    /** Disposes the handle once the select completes. */
    fun disposeOnCompletion(handle: DisposableHandle)
}
