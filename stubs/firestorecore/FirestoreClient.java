// Stand-in for Cloud Firestore's client (com.google.firebase.firestore.core.FirestoreClient; firebase-firestore isn't served): it only keeps the parts it is built from. No Firestore instance is made in the tree, so no document is ever read or written.
package firestorecore;

import android.content.Context;

import firestoreutil.AsyncQueue;

public final class FirestoreClient {
    public final Context context;
    public final DatabaseInfo databaseInfo;
    public final Object credentialsProvider;
    public final Object appCheckProvider;
    public final AsyncQueue asyncQueue;
    public final Object metadataProvider;
    public final Object componentProvider;

    public FirestoreClient(Context context, DatabaseInfo databaseInfo, Object credentialsProvider, Object appCheckProvider,
            AsyncQueue asyncQueue, Object metadataProvider, Object componentProvider) {
        this.context = context;
        this.databaseInfo = databaseInfo;
        this.credentialsProvider = credentialsProvider;
        this.appCheckProvider = appCheckProvider;
        this.asyncQueue = asyncQueue;
        this.metadataProvider = metadataProvider;
        this.componentProvider = componentProvider;
    }
}
