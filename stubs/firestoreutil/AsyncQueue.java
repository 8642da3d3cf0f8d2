// Stand-in for Cloud Firestore's worker queue (com.google.firebase.firestore.util.AsyncQueue; firebase-firestore isn't served): the queue a client is built on. No Firestore client runs here, so it runs no work.
package firestoreutil;

public final class AsyncQueue {
}
