/*
 * Serves as a Callable whose work switchId selects. Case 0 polls a media URL until it responds
 * with content and then reads the media duration from its metadata. Any other value returns an
 * issue layout's article list. The result is typed Any?, so callers must cast it and handle null.
 */
package app.media2

import android.media.MediaMetadataRetriever
import app.layout4.IssueLayout
import java.util.HashMap
import java.util.concurrent.Callable

class DurationFetcher(
    @JvmField val source: Any?,
    @JvmField val switchId: Int
) : Callable<Any?> {

    override fun call(): Any? {
        when (switchId) {
            0 -> {
                val url = this.source as String
                var delay: Long = 1000

                // Polls with HEAD requests until the media is available, backing off up to 5 seconds;
                // gives up (no duration) when a poll after the longest wait still finds none.
                while (true) {
                    val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
                    // Both finally blocks run on every exit, including the returns inside the
                    // loop, so each poll's connection is disconnected and the retriever is
                    // released.
                    try {

                    connection.requestMethod = "HEAD"

                    if (connection.responseCode == 200 && connection.contentLength > 0) {
                        val mediaMetadataRetriever: MediaMetadataRetriever = MediaMetadataRetriever()
                        try {

                        mediaMetadataRetriever.setDataSource(url, HashMap())

                        // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, which is given in
                        // milliseconds as text. A non-numeric value makes toLong throw.
                        val extractMetadata: String? = mediaMetadataRetriever.extractMetadata(9)

                        if (extractMetadata != null) {
                            return java.lang.Long.valueOf(extractMetadata.toLong())
                        }

                        // A reachable file that lacks duration metadata returns null at once,
                        // without retrying.
                        return null
                        } finally {
                            mediaMetadataRetriever.release()
                        }
                    } else {
                        if (delay == 5000L) return null
                        // Because delay doubles before the first sleep, the 1000 start is never
                        // slept. The waits are 2000, 4000 and 5000 ms, so at most four HEAD
                        // requests are made, with about 11 seconds of sleep, before null is
                        // returned.
                        val nextDelay: Long = Math.min(delay * 2, 5000L)
                        java.lang.Thread.sleep(nextDelay)
                        delay = nextDelay
                    }
                    } finally {
                        connection.disconnect()
                    }
                }
            }

            else -> {
                // IssueLayout is cast directly, so source must be one in this branch.
                val escapedParagraphs = (source as IssueLayout).articlesList

                return escapedParagraphs
            }
        }
    }
}
