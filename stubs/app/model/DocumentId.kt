// Stand-in for Cloud Firestore's DocumentKey (com.google.firebase.firestore.model, not served): the key of a stored document, its path; equal paths are the same document.
package app.model

data class DocumentId(val path: String) : Comparable<DocumentId> {
    override fun compareTo(other: DocumentId): Int = path.compareTo(other.path)
}
