package app.reactive

/** Maps a loaded response to the next step's source. */
interface MediaRegions {
    fun apply(o: Any): Any
}
