package catalog

/**
 * The shared client of the REST catalogue service; null until start-up sets it up.
 */
object CatalogService {
    @JvmField
    var client: CatalogClient? = null
}
