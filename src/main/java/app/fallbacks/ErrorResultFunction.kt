package app.fallbacks

import io.reactivex.functions.Function
import logging.Logger

/**
 * Turns a failed load into a fallback result, picked by [kind]:
 * 6 - the stored articles of a cached feed could not be read: the error is logged and the feed
 *     shows no items.
 */
class ErrorResultFunction(private val kind: Int) : Function<Throwable, Any> {
    override fun apply(error: Throwable): Any {
        Logger.logError(error)
        return ArrayList<Any>()
    }
}
