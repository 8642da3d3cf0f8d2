package app.lambdas

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * A shared callback picked by [kind]: each kind reports the failure it is handed to the log, under the name of the
 * work that failed (13 - a page thumbnail task; 11 - a Firestore call).
 */
class IndexedLambda(@JvmField val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.tag(if (kind == 13) "Thumbnails" else "Firestore")
        Logger.logError(error)
    }
}
