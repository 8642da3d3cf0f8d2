package app.config

/**
 * The general information the service registry reads from the device identity.
 */
interface NavHost {
    /** The name of the PressDisplay service; services named in it count as PressDisplay services. */
    val pressDisplayServiceName: String
}
