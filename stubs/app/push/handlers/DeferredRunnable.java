// Stand-in for the worker-thread task of a vendored sync queue (merged in app/push/handlers/TokenRunnable kind 9, which no caller of the tree builds): kind 5 hands a sync request to the queue's worker.
package app.push.handlers;

import android.util.Log;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // No sync session is attached to a bare queue here, so the request is only recorded.
        Log.d("SyncQueue", "Sync request queued: " + (argument instanceof app.sync.SyncRequest ? ((app.sync.SyncRequest) argument).path : null));
    }
}
