// Stand-in for com.google.firebase.firestore.local.DocumentReference (Cloud Firestore, not served by the registry): a document key held by a target or mutation batch; BY_KEY and BY_TARGET order them both ways.
package pj;

import java.util.Comparator;

import qj.DocumentKey;

public final class DocumentReference {
    /** Key first, then target or batch id. */
    public static final Comparator<DocumentReference> BY_KEY = (a, b) -> {
        int byKey = a.key.compareTo(b.key);
        return byKey != 0 ? byKey : Integer.compare(a.targetOrBatchId, b.targetOrBatchId);
    };

    /** Target or batch id first, then key. */
    public static final Comparator<DocumentReference> BY_TARGET = (a, b) -> {
        int byTarget = Integer.compare(a.targetOrBatchId, b.targetOrBatchId);
        return byTarget != 0 ? byTarget : a.key.compareTo(b.key);
    };

    public final DocumentKey key;
    public final int targetOrBatchId;

    public DocumentReference(DocumentKey key, int targetOrBatchId) {
        this.key = key;
        this.targetOrBatchId = targetOrBatchId;
    }
}
