package app.properties

/**
 * Takes a value handed on from a source.
 */
interface PropertyReceiver {
    fun setValue(value: Any?)
}
