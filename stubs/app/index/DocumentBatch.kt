// Stand-in for Cloud Firestore's local documents result (com.google.firebase:firebase-firestore, which the registry doesn't serve): the documents computed in one pass and the largest batch id seen.
package app.index

import app.model.DocumentId
import app.model.EditableDocument

class DocumentBatch private constructor(val batchId: Int, val documents: Documents) {

    /** The documents of one pass, keyed and iterated by document id. */
    class Documents(private val entries: Map<DocumentId, EditableDocument>) : Iterable<Map.Entry<DocumentId, EditableDocument>> {
        fun size(): Int = entries.size

        override fun iterator(): Iterator<Map.Entry<DocumentId, EditableDocument>> = entries.entries.iterator()
    }

    companion object {
        @JvmStatic
        fun of(batchId: Int, documents: Documents): DocumentBatch = DocumentBatch(batchId, documents)
    }
}
