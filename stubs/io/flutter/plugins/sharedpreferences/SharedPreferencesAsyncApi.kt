// Stand-in for the Flutter plugin shared_preferences_android (io.flutter.plugins.sharedpreferences), which the registry doesn't serve: its generated host API; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.sharedpreferences

import io.flutter.plugin.common.NoDartSide

interface SharedPreferencesAsyncApi {
    companion object {
        /** Handles a message from Dart for this API. */
        fun a(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun b(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun d(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun f(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun g(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun i(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun k(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun l(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun m(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        /** Handles a message from Dart for this API. */
        fun n(api: SharedPreferencesAsyncApi, message: Any?, reply: Any?) = answer(reply)

        private fun answer(reply: Any?) = NoDartSide.answerHostMessage("SharedPreferencesAsyncApi", reply)
    }
}
