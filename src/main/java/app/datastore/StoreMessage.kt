package app.datastore

import deferred.DeferredResult

/** A message to a data store's writer. */
abstract class StoreMessage<T> {

    /** A pending update; [response] completes when the update is written or fails. */
    class Update<T>(val response: DeferredResult<T>) : StoreMessage<T>()
}
