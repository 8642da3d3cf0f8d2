// Stand-in for the Flutter plugin cloud_firestore (io.flutter.plugins.firebase.firestore), which the registry doesn't serve: the listener told when a Firestore transaction starts.
package io.flutter.plugins.firebase.firestore.streamhandler;

import com.google.firebase.firestore.b1_2;

public class TransactionStreamHandler {
    public interface OnTransactionStartedListener {
        void onStarted(b1_2 transaction);
    }
}
