package app.properties

/**
 * Holds a value to be handed to a receiver.
 */
interface PropertySource {
    val value: Any?
}
