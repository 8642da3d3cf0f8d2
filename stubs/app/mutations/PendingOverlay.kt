// Stand-in for Cloud Firestore's overlay model (com.google.firebase:firebase-firestore, which the registry doesn't serve): a pending local change to one document and the batch it belongs to.
package app.mutations

import app.model.DocumentId

class PendingOverlay(val largestBatchId: Int, val mutation: Mutation) {
    /** A change to the document with the given key. */
    open class Mutation(val key: DocumentId)
}
