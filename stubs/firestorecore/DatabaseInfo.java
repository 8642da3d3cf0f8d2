// Stand-in for Cloud Firestore's database description (com.google.firebase.firestore.core.DatabaseInfo; firebase-firestore isn't served): which database, under which persistence key, on which host.
package firestorecore;

public final class DatabaseInfo {
    public final Object databaseId;
    public final String persistenceKey;
    public final String host;
    public final boolean sslEnabled;

    public DatabaseInfo(Object databaseId, String persistenceKey, String host, boolean sslEnabled) {
        this.databaseId = databaseId;
        this.persistenceKey = persistenceKey;
        this.host = host;
        this.sslEnabled = sslEnabled;
    }
}
