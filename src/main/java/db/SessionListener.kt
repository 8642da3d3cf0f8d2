package db

/** Told about the events of a reading session, by their numeric code. */
interface SessionListener {
    fun onSessionEvent(i: Int)
}
