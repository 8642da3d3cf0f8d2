// Stand-in for a vendored protobuf stream forwarder (merged in app/push/handlers/UiRunnable kind 6, which no caller of the tree builds): hands each received message's bytes to its sink.
package app.proto;

import com.google.protobuf.ByteString;

import io.reactivex.functions.Consumer;

public final class ProtoForwarder {
    public final Consumer<ByteString> sink;

    public ProtoForwarder(Consumer<ByteString> sink) {
        this.sink = sink;
    }
}
