package app.datastore

import androidx.datastore.core.Storage

/**
 * A data store over [storage]: the cached state in [stateHolder] (an AuthStateHolder made with no
 * argument holds it) and the storage connection, opened on first use (DispatchFunction0 kind 0).
 */
class LocalDataStore<T>(val storage: Storage<T>) {

    val stateHolder = AuthStateHolder()

    @Suppress("UNCHECKED_CAST")
    val connection: Lazy<StorageConnection<T>> = lazy(DispatchFunction0(this, 0) as () -> StorageConnection<T>)
}
