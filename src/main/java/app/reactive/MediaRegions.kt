package app.reactive

/** Maps a loaded response to the next step's source; an Rx Function, so it can be handed to map/flatMap. */
interface MediaRegions : io.reactivex.functions.Function<Any, Any> {
    override fun apply(o: Any): Any
}
