package extractor

/** Seeks in a stream by binary search over its timestamps. */
class BinarySeeker {
    /** Turns a stream position in microseconds into the value the search compares. */
    interface TimestampConverter {
        fun timeToTarget(position: Long): Long
    }
}
