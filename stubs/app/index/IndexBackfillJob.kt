// Stand-in for Cloud Firestore's local index backfiller (com.google.firebase:firebase-firestore, which the registry doesn't serve): the job's budget and the stores it reads and writes; nothing here creates one, so no index is ever filled.
package app.index

import app.model.CollectionOffset
import app.model.DocumentId
import app.model.EditableDocument
import app.model.FieldIndexInfo
import app.mutations.PendingOverlay
import javax.inject.Provider

class IndexBackfillJob(
    val indexStoreProvider: Provider<IndexStore>,
    val documentsViewProvider: Provider<DocumentsView>,
    val maxEntriesPerRun: Int
) {
    /** The index entries and, per collection, how far indexing has got. */
    interface IndexStore {
        fun nextCollectionToUpdate(): String?

        fun minOffsetFor(collection: String): FieldIndexInfo.Offsets

        fun updateEntries(documents: DocumentBatch.Documents)

        fun updateCollectionOffset(collection: String, offset: CollectionOffset)
    }

    /** The local documents with the user's pending changes laid over them. */
    interface DocumentsView {
        val remoteDocuments: RemoteDocuments

        val overlays: Overlays

        fun fillMissingOverlays(overlays: Map<DocumentId, PendingOverlay>, keys: Set<DocumentId>)

        fun computeViews(
            documents: Map<DocumentId, EditableDocument>,
            overlays: Map<DocumentId, PendingOverlay>,
            excluded: Set<DocumentId>
        ): DocumentBatch.Documents
    }

    interface RemoteDocuments {
        fun getDocumentsAfter(collection: String, offset: FieldIndexInfo.Offsets, count: Int): MutableMap<DocumentId, EditableDocument>

        fun getDocument(key: DocumentId): EditableDocument
    }

    interface Overlays {
        fun getOverlaysAfter(batchId: Int, count: Int, collection: String): Map<DocumentId, PendingOverlay>
    }
}
