package app.download

/** Events of the library items posted on the EventBus. */
sealed class LibraryEvent {
    /** A library item finished downloading (the background delivery posts it). */
    class ItemDownloaded : LibraryEvent()
}
