package app.sync

import android.os.Handler
import android.os.HandlerThread

/** A queue whose requests run one after another on its own worker thread. */
class SyncQueue(name: String = "SyncQueue") {
    /** Posts the queued work to the worker thread. */
    @JvmField
    val worker: Handler = HandlerThread(name).let {
        it.start()
        Handler(it.looper)
    }
}
