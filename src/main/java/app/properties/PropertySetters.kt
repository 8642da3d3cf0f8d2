package app.properties

/**
 * Hands values from sources to receivers.
 */
object PropertySetters {
    @JvmStatic
    fun assign(receiver: PropertyReceiver, value: Any?) {
        receiver.setValue(value)
    }
}
