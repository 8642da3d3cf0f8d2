package channel;

import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * The callback roles of a message channel that the callback classes take on.
 */
public final class MessageChannel {
    private MessageChannel() {
    }

    /** Receives the answer to a channel message. */
    public interface Reply extends BasicMessageChannel.Reply<Object> {
        @Override
        void reply(@Nullable Object value);
    }

    /** Hands a state on to whoever listens to the channel. */
    public interface Dispatcher<T> {
        void dispatch(T state);
    }
}
