/*
 * Logs a throwable's message through the error logger under the BOOK tag.
 */
package app.publications.hub

import logging.Logger

object BookErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        val logger = Logger.ErrorLogger
        logger.tag("BOOK")
        var message = p1.message
        // A null message is replaced so that error() always receives a String.
        if (null === message) {
            message = ""
        }
        logger.error(message as String)
    }
}
