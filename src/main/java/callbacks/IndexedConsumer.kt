package callbacks

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Receives the error of a request, picked by [kind]. Kind 4: following a social profile failed;
 * the error is logged and the follow state the view already shows is kept.
 */
class IndexedConsumer(@JvmField val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        when (kind) {
            else -> {
                Logger.tag("SocialProfile")
                Logger.logError(error)
            }
        }
    }
}
