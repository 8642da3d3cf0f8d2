package androidx.work

import androidx.concurrent.futures.ResolvableFuture

/**
 * Holds the future a coroutine's completion is handed to.
 */
class FutureHolder(@JvmField val future: ResolvableFuture<Any?>)
