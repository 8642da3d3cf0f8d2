package app.network;

import io.grpc.CallOptions;

/**
 * Sends the Firestore backend's calls: the options every call on its channel is made with.
 */
public final class Dispatcher {
    public final CallOptions channel;

    public Dispatcher(CallOptions channel) {
        this.channel = channel;
    }
}
