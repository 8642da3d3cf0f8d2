package playback

/**
 * Resources queued to be released once they are no longer used; each [Entry] holds one, and its
 * consumer (CatalogResponseParser kind 6) releases it.
 */
class ReleaseQueue {

    class Entry(@JvmField val resource: Resource)

    /** A resource that frees what it holds when released. */
    fun interface Resource {
        fun release()
    }
}
