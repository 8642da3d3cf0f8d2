package spans

import app.feed.FeedViewHolderFactory
import vh.OemHubFlowBlockViewHolderFactory

/**
 * The view holders of the hub flow. Whether the flow lays out in one column or in a grid
 * (singleSpan) is applied by the flow adapter itself; the holders are the hub block holders in
 * both cases.
 */
object SpanSettings {
    @JvmStatic
    fun of(singleSpan: Boolean): FeedViewHolderFactory = OemHubFlowBlockViewHolderFactory()
}
