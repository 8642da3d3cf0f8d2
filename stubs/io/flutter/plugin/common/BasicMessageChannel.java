// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which the registry doesn't serve: the message-channel reply type; no Dart runs here, so replies only ever go to this app's own code.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private BasicMessageChannel() {
    }

    /** Receives the answer to a channel message. */
    public interface Reply<T> {
        void reply(T reply);
    }
}
