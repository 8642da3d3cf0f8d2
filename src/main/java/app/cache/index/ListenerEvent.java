package app.cache.index;

import emitters.CreateSource;

/** Delivers its result (or nothing) to a subscription's callback. */
public interface ListenerEvent {
    void deliverResult(CreateSource.SubscriptionCallback<Object> callback);

    /** Hands the event to one of the listeners it is sent to. */
    void invoke(Object listener);
}
