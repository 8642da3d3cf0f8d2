package app.datastore

/**
 * State with the highest version, carrying [finalException].
 */
class ErrorState<T>(
    val finalException: Throwable
) : StoreState<T>(Int.MAX_VALUE)
