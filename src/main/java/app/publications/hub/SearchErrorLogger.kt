/*
 * Singleton handler that only passes each Throwable to the default logger.
 */
package app.publications.hub

import logging.Logger

object SearchErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        Logger.Default.logError(throwable)
    }
}
