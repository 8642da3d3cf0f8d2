package time

/** A moment a [TimeSource] reads: milliseconds since the epoch. */
class TimeValue(@JvmField val millis: Long)
