/*
 * Returns true only when the caller is off the main looper's thread.
 */
package app.threading

import android.os.Looper

internal class MainThreadCheck : (()-> Any) {
    override fun invoke(): Any {
        return !Looper.getMainLooper().isCurrentThread
    }
}
