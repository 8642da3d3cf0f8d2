/*
 * Passes each queued update to LocalDataStore.handleUpdate for the given store.
 */
package app.datastore

internal suspend fun writeActorMessage(store: LocalDataStore<Any?>, msg: StoreMessage.Update<Any?>) {
    LocalDataStore.handleUpdate(store, msg)
}
