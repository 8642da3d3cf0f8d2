// Stand-in for com.google.firebase.firestore.model.DocumentKey (Cloud Firestore, not served by the registry): a document's path, ordered by path; empty() sorts first.
package qj;

import java.util.Collections;

public final class DocumentKey implements Comparable<DocumentKey> {
    /** An empty set of keys, ordered by path. */
    public static final cj.ImmutableSortedSet<DocumentKey> EMPTY_KEY_SET =
            new cj.ImmutableSortedSet<>(Collections.<DocumentKey>emptyList(), DocumentKey::compareTo);

    private final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    /** The key with the empty path, which sorts before every other key. */
    public static DocumentKey empty() {
        return new DocumentKey("");
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(DocumentKey other) {
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey && path.equals(((DocumentKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
