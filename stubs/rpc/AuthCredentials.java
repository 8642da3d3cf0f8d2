// Stand-in for the Firestore SDK's call credentials (com.google.firebase.firestore.remote.FirestoreCallCredentials, not served): each call carries the current auth token, if there is one.
package rpc;

import java.util.concurrent.Executor;

import io.grpc.CallCredentials;
import io.grpc.Metadata;

public final class AuthCredentials extends CallCredentials {
    private static final Metadata.Key<String> AUTHORIZATION =
            Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);

    /** The bearer token sent with each call; null sends none. */
    public volatile String token;

    @Override
    public void applyRequestMetadata(RequestInfo requestInfo, Executor appExecutor, MetadataApplier applier) {
        Metadata headers = new Metadata();
        String current = token;
        if (current != null) {
            headers.put(AUTHORIZATION, "Bearer " + current);
        }
        applier.apply(headers);
    }
}
