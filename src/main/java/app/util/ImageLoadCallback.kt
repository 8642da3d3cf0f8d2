package app.util

/** Told about a loaded value; the callback classes pass it on to their listeners. */
interface ImageLoadCallback {
    fun invoke(o: Any)
}
