/*
 * Prints each message to logcat with Log.println, or with Log.wtf for priority 7 (Log.ASSERT), and
 * uses "Unknown tag" when the tag is null.
 */
package app.logging

import android.util.Log
import kotlin.math.min

class LogcatTree : t80.a_2.b_2() {
    val splitLongMessages: Boolean = false

    override fun g(priority: Int, tag: String?, message: String) {
        // Long messages are logged in chunks of at most 4000 chars, split at line breaks where possible
        if (splitLongMessages && message.length >= 4000) {
            var startIndex = 0
            while (startIndex < message.length) {
                var newline = message.indexOf('\n', startIndex)
                var endIndex: Int
                // When no newline is left, the rest of the message counts as one line.
                newline = if (newline != -1) newline else message.length
                do {
                    // For example, a 9000-char line with no newline prints the ranges 0–4000,
                    // 4000–8000 and 8000–9000.
                    endIndex = min(newline, startIndex + 4000)
                    val part = message.substring(startIndex, endIndex)
                    val safeTag = tag ?: "Unknown tag"
                    if (priority != 7) {
                        Log.println(priority, safeTag, part)
                    } else {
                        Log.wtf(safeTag, part)
                    }
                    startIndex = endIndex
                } while (endIndex < newline)
                // Steps past the newline itself, so the newline character is never printed.
                startIndex++
            }
        } else {
            val safeTag = tag ?: "Unknown tag"
            if (priority != 7) {
                Log.println(priority, safeTag, message)
            } else {
                Log.wtf(safeTag, message)
            }
        }
    }
}
