package app.channel

/** Method channel callbacks: the handler of calls and the result each call is answered with. */
class MethodChannelResult {
    interface CallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)

        fun error(code: String, message: String?, details: Any?)

        fun notImplemented()
    }
}
