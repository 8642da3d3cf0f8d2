package app.datastore

/** A data store's open storage (the served datastore's public StorageConnection). */
typealias StorageConnection<T> = androidx.datastore.core.StorageConnection<T>
