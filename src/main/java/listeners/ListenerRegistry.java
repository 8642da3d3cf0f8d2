package listeners;

import androidx.annotation.Nullable;
import androidx.media3.common.util.ListenerSet;

/** The listeners of a player (media3's ListenerSet); only its event type is named here. */
public final class ListenerRegistry {
    private ListenerRegistry() {
    }

    /** One event, delivered to each listener in turn. */
    public interface Event<T> extends ListenerSet.Event<T> {
        @Override
        void invoke(@Nullable T listener);
    }
}
