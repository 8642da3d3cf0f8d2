/*
 * Singleton error handler that hands each Throwable to the default logger.
 */
package app.publications.hub

import logging.Logger

object ErrorLogger : Function1<Throwable, Unit>  {

    override fun invoke(error: Throwable) = Logger.Default.logError(error)

}
