package catalogsync

import catalog.CatalogClient

/**
 * Keeps the local catalogue in step with what the catalogue client fetches.
 */
class CatalogSyncHandler : CatalogClient.Handler
