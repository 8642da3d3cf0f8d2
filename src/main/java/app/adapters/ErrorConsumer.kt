package app.adapters

import io.reactivex.functions.Consumer

/** Hands a failure of a stream to [onError]; [kind] 13 is the hotspot Wi-Fi scan (HotspotManager). */
class ErrorConsumer(val kind: Int, private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        onError(error)
    }
}
