package app.config

/**
 * The general information the service registry reads from the device identity.
 */
interface NavHost {
    /** The name of the PressDisplay service; services named in it count as PressDisplay services. */
    val pressDisplayServiceName: String

    /** The name of the service a single-account build works with (multi-account builds take the first service). */
    val selectedService: String
}
