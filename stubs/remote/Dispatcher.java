// Stand-in for the Firestore SDK's gRPC call provider (com.google.firebase.firestore.remote.GrpcCallProvider, not served): the state its channel reset (app.bookmarks.collections.BackgroundTask kind 2) reads and writes.
package remote;

import android.content.Context;

import config.ChannelConfig;
import io.grpc.CallOptions;
import rpc.AuthCredentials;
import util.TaskQueue;

public final class Dispatcher {
    public final Context context;
    public final ChannelConfig config;
    public final TaskQueue queue;
    public final AuthCredentials credentials;
    /** The options new calls are made with; rebuilt whenever the channel is reset. */
    public volatile CallOptions callOptions = CallOptions.DEFAULT;

    public Dispatcher(Context context, ChannelConfig config, TaskQueue queue, AuthCredentials credentials) {
        this.context = context;
        this.config = config;
        this.queue = queue;
        this.credentials = credentials;
    }
}
