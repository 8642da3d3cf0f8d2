package app.font

/** The outcome of resolving a [TypefaceRequest]: the typeface, and whether it may be cached. */
sealed interface TypefaceResult {
    val value: Any
    val cacheable: Boolean

    /** A typeface loaded at once. */
    class Loaded(override val value: Any, override val cacheable: Boolean) : TypefaceResult
}
