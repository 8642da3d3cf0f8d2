package app.core;

import app.cache.EventBus;

/**
 * Announces on the event bus, from a worker thread, that the database has just been created, so
 * that listeners can fill it.
 */
public final class InitEvent extends TaskRunner.ManagedTask {
    @Override
    public void run() {
        EventBus.accept(this);
    }
}
