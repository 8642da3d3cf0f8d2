package suppliers

/** Derives a value from another. */
interface ValueSupplier {
    fun apply(p0: Any?): Any?
}
