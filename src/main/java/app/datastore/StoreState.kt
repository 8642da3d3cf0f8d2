package app.datastore

/**
 * A data store's cached state; [version] orders the states (a newer write has a higher one). The
 * served datastore keeps its own state classes internal, so the store here has these.
 */
abstract class StoreState<T>(val version: Int)

/** Nothing read yet; any state replaces it. */
object InitialState : StoreState<Any?>(-1)

/** Reading failed with [readException]; the next read replaces it. */
class ReplaceableState<T>(val readException: Throwable, version: Int) : StoreState<T>(version)

/**
 * The value read or written, with its hash at that time: a different hash later means the value
 * was changed in place.
 */
class DataState<T>(val value: T, val hash: Int, version: Int) : StoreState<T>(version)
