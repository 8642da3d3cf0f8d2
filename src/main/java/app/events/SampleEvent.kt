package app.events

/** Something happened to the sample of a book ([item]); [type] tells what. */
class SampleEvent(val item: Any?, val type: Type) {
    enum class Type {
        SAMPLE_ADDED,
        SAMPLE_REMOVED,
    }
}
