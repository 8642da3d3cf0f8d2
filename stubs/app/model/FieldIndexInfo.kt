// Stand-in for Cloud Firestore's FieldIndex (com.google.firebase.firestore.model, not served): only its IndexOffset, here Offsets.
package app.model

class FieldIndexInfo {

    /**
     * How far indexing has got: documents read up to [readTime], the last of them [documentKey],
     * and the largest mutation batch seen ([batchId], -1 for none). Offsets order by read time,
     * then key, then batch.
     */
    data class Offsets(val readTime: Long, val documentKey: DocumentId, val batchId: Int) : Comparable<Offsets> {

        override fun compareTo(other: Offsets): Int = compareValuesBy(this, other, { it.readTime }, { it.documentKey }, { it.batchId })

        companion object {
            /** The offset right at [document]: its read time and key, no batch. */
            @JvmStatic
            fun fromDocument(document: EditableDocument): Offsets = Offsets(document.readTime, document.key, -1)
        }
    }
}
