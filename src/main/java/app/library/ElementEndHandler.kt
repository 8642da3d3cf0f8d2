/*
 * Routes the text of a finished SAX element into one of several unrelated targets, chosen by the
 * integer given at construction. The target is held as Any and cast inside end to the type that
 * kind expects, so a mismatched pair fails with ClassCastException only when an element ends. Kind
 * 0 parses the text for a callback, 1 stores a URL, 2 to 4 set issue or downloader fields, and any
 * other value sets a service option name.
 */
package app.library

import android.sax.EndTextElementListener
import app.api.ServiceOption
import filter.BloomFilterData
import app.bloom.BloomFilterParser
import app.core.ValueHolder
import app.download.Issue
import app.download.LibraryDownloader
import app.images.ImageLoadCallback
import app.layout4.MediaItem
import logging.Logger
import java.io.InvalidObjectException

class ElementEndHandler(
    val target: Any,
    val kind: Int) : EndTextElementListener {

    // kind selects which target receives the element's text
    override fun end(text: String) {
        when (kind) {
            0 -> {
                val callback = target as ImageLoadCallback
                try {
                    // If parsing or conversion throws InvalidObjectException, it is logged and the
                    // callback is never invoked.
                    callback.invoke(BloomFilterData.from(BloomFilterParser.parse(text)))
                } catch (e: InvalidObjectException) {
                    Logger.d(e)
                }
            }
            1 -> {
                val listener = target as MediaItem.MediaParser
                listener.page.webViewUrl = text.replace(" ", "%20")
                if (!listener.page.webViewUrl.startsWith("http"))
                    listener.page.webViewUrl = "http://" + listener.page.webViewUrl
            }
            2 -> {
                val issue: Issue? = (target as ValueHolder<Issue>).value
                // With no issue held, the parent name is dropped without error.
                if (issue != null)
                    issue.parentName = text
            }
            3 -> (target as LibraryDownloader).layoutTask.pendingItems.add(text)
            // Only the exact string "true" marks the issue archived; "TRUE" or " true" leave it
            // false.
            4 -> (target as Issue).isArchived = text == "true"
            else -> (target as ServiceOption).name = text
        }
    }
}
