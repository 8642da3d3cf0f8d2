package app.layout4

import android.sax.StartElementListener
import org.xml.sax.Attributes

/**
 * kind 0 starts a fresh MediaItem on the media parser. Any other kind appends the comma-separated
 * bundleIds attribute, when present, to a string list.
 */
class BundleStartListener(
    private val target: Any,
    private val kind: Int
) : StartElementListener {
    override fun start(attributes: Attributes) {
        when (kind) {
            0 -> {
                val listener = target as MediaItem.MediaParser
                listener.page = MediaItem()
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val ids = target as MutableList<String>
                val bundleIds = attributes.getValue("bundleIds")
                if (bundleIds != null) {
                    ids.addAll(bundleIds.split(","))
                }
            }
        }
    }
}
