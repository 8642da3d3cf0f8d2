// Stand-in for the flow that kotlinx.coroutines.flow.onEach builds (kotlinx-coroutines-core 1.8.1), under its shrunk name: runs action on each value, then passes it on.
package b50

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

@Suppress("UNCHECKED_CAST")
class i0_2<T>(upstream: Flow<T>, action: Function2<*, *, *>) :
    Flow<T> by upstream.onEach(action as suspend (T) -> Unit)
