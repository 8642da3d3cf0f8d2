/*
 * Passes the failure of an unfinished update to its message's response when the store's scope
 * ends.
 */
package app.datastore

import java.util.concurrent.CancellationException

object CancelHandler : Function2<StoreMessage.Update<Any?>, Throwable?, Unit> {
    override fun invoke(msg: StoreMessage.Update<Any?>, cause: Throwable?){
        // A null cause still produces a CancellationException, so the response always gets a
        // Throwable.
        val cancellation = cause ?: CancellationException(
            "DataStore scope was cancelled before updateData could complete"
        )
        msg.response.z(cancellation)
    }
}
