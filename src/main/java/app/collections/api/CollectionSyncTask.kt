/*
 * Removes a collection and returns the updated cached collection array when called. A collection
 * with an offline id other than -1 is deleted directly from the local database. Any other
 * collection gets a request keyed by its server id, placed on the offline action queue for later
 * sending. In both cases updateCachedCollections then applies the given consumer to the matching
 * cache entry and rewrites the file.
 */
package app.collections.api

import app.layout.MultiHandler
import app.request.CollectionIdRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import offline.OfflineActionQueue
import app.collections.db.CollectionDatabase
import java.util.concurrent.Callable

internal class CollectionSyncTask(
    private val owner: CollectionRepository,
    private val collection: Collection,
) : Callable<JsonArray> {

    @Throws(Exception::class)
    override fun call(): JsonArray {
        val coll = collection

        if (coll.offlineId != -1L) {
            CollectionDatabase.remove(MultiHandler.currentService(), coll.offlineId)
        } else {
            val service = MultiHandler.currentService()
            val collectionId: String = coll.collectionId
            OfflineActionQueue.enqueue(
                service,
                CollectionIdRequest().apply {
                    path = collectionId
                    payload = JsonObject().apply {
                        addProperty("collection_id", collectionId)
                    }
                }
            )
        }
        return CollectionRepository.updateCachedCollections(coll, com.google.firebase.messaging.l_2(7))
    }

}
