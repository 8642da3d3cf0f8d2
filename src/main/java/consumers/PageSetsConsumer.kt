package consumers

import app.layout4.IssueLayout
import app.social.IssueFilter
import callbacks.PageSetsCallback
import io.reactivex.functions.Consumer

/**
 * Receives the result of a request; [kind] selects what is done with it.
 * Kind 3: the page sets of an issue ([target] the IssueLayout, [extra] the PageSetsCallback or
 * null): they are kept on the layout, then handed to the callback.
 */
class PageSetsConsumer(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?
) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            3 -> {
                val pageSets = value as List<IssueFilter>
                (target as IssueLayout).pageSets = pageSets
                (extra as PageSetsCallback?)?.onPageSetsLoaded(pageSets)
            }
        }
    }
}
