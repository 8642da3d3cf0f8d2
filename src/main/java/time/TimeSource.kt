package time

/** A source of the current time. */
fun interface TimeSource {
    fun current(): TimeValue
}
