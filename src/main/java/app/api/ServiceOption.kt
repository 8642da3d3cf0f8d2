package app.api

/** What the server says of a service ("get-service-info"): its name and whether signing in is required. */
class ServiceOption {
    @JvmField
    var name: String? = null

    @JvmField
    var authorizedRequire: Boolean = false
}
