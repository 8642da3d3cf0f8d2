// Stand-in for Play services cloud messaging's pending messenger request (play-services-cloud-messaging internal, package-private in the served jar): a request id and the task its answer completes.
package ipc;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class MessengerRequest {
    public final int requestId;
    private final TaskCompletionSource<Bundle> result = new TaskCompletionSource<>();

    public MessengerRequest(int requestId) {
        this.requestId = requestId;
    }

    /** The answer, once it comes. */
    public Task<Bundle> getTask() {
        return result.getTask();
    }

    /** Ends the request with the error. */
    public void fail(zzt error) {
        result.trySetException(error);
    }
}
