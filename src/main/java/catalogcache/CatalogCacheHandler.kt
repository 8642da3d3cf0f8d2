package catalogcache

import catalog.CatalogClient

/**
 * Caches what the catalogue client fetches.
 */
class CatalogCacheHandler : CatalogClient.Handler
