package app.media

/** The media player's events; the shared callback objects that receive them are its listeners. */
interface MediaEvents {

    /** Marks a receiver of media events (it gets them through its other callback interfaces). */
    interface Listener
}
