package catalog

/**
 * JSON of the REST catalogue service.
 */
object CatalogJson {
    /** The adapters of the catalogue's JSON types, ahead of the general ones. */
    object AdapterFactory
}
