// Stand-in for Cloud Firestore's Document (com.google.firebase.firestore.model, not served): a stored document as a read task gives it; whether local writes to it still wait for the server.
package app.model

interface DocumentRecord {
    fun hasPendingChanges(): Boolean
}
