// Stand-in for FirebaseMessaging's token task bodies (firebase-messaging, served; the shrunk statics d and m are private there): d completes the source with the registration token, m once the token is deleted.
package app.push.handlers;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingTokens {
    private MessagingTokens() {
    }

    /** Completes the source once the registration token is deleted. */
    public static void m(FirebaseMessaging messaging, TaskCompletionSource<Void> source) {
        messaging.deleteToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                source.setResult(null);
            } else {
                source.setException(task.getException() != null ? task.getException() : new IllegalStateException("Token not deleted"));
            }
        });
    }

    public static void d(FirebaseMessaging messaging, TaskCompletionSource<String> source) {
        messaging.getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                source.setResult(task.getResult());
            } else {
                source.setException(task.getException() != null ? task.getException() : new IllegalStateException("No token"));
            }
        });
    }
}
