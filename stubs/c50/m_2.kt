// Stand-in for kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl (kotlinx-coroutines-core 1.8.1) as Flow.buffer(capacity) builds it, under its shrunk name.
package c50

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer

class m_2<T>(upstream: Flow<T>, capacity: Int) : Flow<T> by upstream.buffer(capacity)
