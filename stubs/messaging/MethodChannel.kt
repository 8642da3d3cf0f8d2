// Stands in for Flutter's MethodChannel (Flutter isn't served; no Dart side calls in): the handler of method calls and the result a call is answered with.
package messaging

class MethodChannel private constructor() {

    /** Answers the method calls that arrive on a channel. */
    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /** The answer to one method call. */
    interface Result : app.channel.MethodChannelResult.Result
}
