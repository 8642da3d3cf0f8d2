/*
 * Contract for adding EventListeners, each with an Executor, for removing them, and for setting a
 * message handler.
 */
package app.event;

import com.google.firebase.messaging.t_2;

import java.util.concurrent.Executor;

public interface ListenerRegistry {

    void addListener(Executor executor, EventListener handler);

    void removeListener(EventListener handler);

    void setMessageHandler(t_2 messageHandler);
}
