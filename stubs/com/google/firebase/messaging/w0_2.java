// Stands in for a Firebase Messaging internal under its shrunk name (com.google.firebase.messaging.w0_2), which the served firebase-messaging does not hold under that name.
package com.google.firebase.messaging;

/** The in-app service connection; no instance is made here. */
public abstract class w0_2 {
    /** A pending bind request: the intent (a) and the task it completes (b). */
    public abstract static class a_2 {
        public android.content.Intent a;
        public com.google.android.gms.tasks.TaskCompletionSource<Void> b;
    }
}
