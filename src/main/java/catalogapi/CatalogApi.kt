package catalogapi

/**
 * The REST catalogue service, built by Retrofit from this interface. Requests go through the
 * handlers registered with the catalogue client.
 */
interface CatalogApi
