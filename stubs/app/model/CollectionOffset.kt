// Stand-in for Cloud Firestore's IndexOffset as stored per collection (com.google.firebase.firestore.model, not served): where the index backfill of a collection stopped.
package app.model

data class CollectionOffset(val readTime: Long, val documentKey: DocumentId, val batchId: Int)
