// Stand-in for Cloud Firestore's MutableDocument (com.google.firebase.firestore.model, not served): a document under its key, with the time it was read from the server (0: never, an empty document).
package app.model

class EditableDocument(val key: DocumentId, val readTime: Long) {

    companion object {
        /** A document known only by its key: nothing read for it yet. */
        @JvmStatic
        fun empty(key: DocumentId): EditableDocument = EditableDocument(key, 0L)
    }
}
