// Stand-in for Firestore's MaybeDocument (Firestore is not served): one entry of a document lookup, found or missing, under its key.
package firestoremodel;

public final class DocumentEntry {
    public final Object key;
    private final boolean found;

    public DocumentEntry(Object key, boolean found) {
        this.key = key;
        this.found = found;
    }

    public boolean isFound() {
        return found;
    }

    public boolean isMissing() {
        return !found;
    }
}
