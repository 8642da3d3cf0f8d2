// Stand-in for the flow that kotlinx.coroutines.flow.catch builds (kotlinx-coroutines-core 1.8.1), under its shrunk name: an upstream error goes to action, which may emit in its place.
package b50

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

@Suppress("UNCHECKED_CAST")
class s_2<T>(upstream: Flow<T>, action: Function3<*, *, *, *>) :
    Flow<T> by upstream.catch(action as suspend FlowCollector<T>.(Throwable) -> Unit)
