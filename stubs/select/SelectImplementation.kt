// Stands in for kotlinx.coroutines' internal SelectImplementation: a select instance running in a coroutine context.
package select

import kotlin.coroutines.CoroutineContext

abstract class SelectImplementation<R>(@JvmField val context: CoroutineContext) : SelectInstance<R>
