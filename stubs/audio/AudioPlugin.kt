// Stands in for the Flutter audio plugin (Flutter isn't served; no Dart side sends calls): every method call is answered "not implemented".
package audio

import messaging.MethodCall
import messaging.ResultWrapper

class AudioPlugin {

    /** Handles one method call of the plugin's channel; no audio method is available here. */
    fun methodHandler(call: MethodCall, result: ResultWrapper) {
        result.notImplemented()
    }
}
