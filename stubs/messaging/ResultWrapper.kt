// Stands in for the Flutter plugins' main-thread result wrapper (Flutter isn't served): hands each answer on to the wrapped result on the main thread.
package messaging

import android.os.Handler
import android.os.Looper

class ResultWrapper(private val result: MethodChannel.Result) : MethodChannel.Result {
    private val handler = Handler(Looper.getMainLooper())

    override fun success(result: Any?) {
        handler.post { this.result.success(result) }
    }

    override fun error(code: String, message: String?, details: Any?) {
        handler.post { result.error(code, message, details) }
    }

    override fun notImplemented() {
        handler.post { result.notImplemented() }
    }
}
