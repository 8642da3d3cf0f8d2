package app.history

/** Checks of the history module's bindings. */
object AppModule {
    /** The provided value; a binding that gave null fails here, at lookup. */
    @JvmStatic
    fun <T> requireProvided(value: T?): T =
        value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}
