package app.handlers;

import app.cache.EventBus;
import app.social.ConfigLoader;

import events.ServiceSelectedEvent;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the social config in step with the selected service ([kind] 16, registered by
 * ConfigLoader): every service selection runs ConfigLoader.loadConfig() again, which asks the
 * server only when the service differs from the one the config came from.
 */
public final class StringUtils {
    public final int kind;
    public final Disposable subscription;

    public StringUtils(int kind) {
        this.kind = kind;
        this.subscription = EventBus.observe(ServiceSelectedEvent.class)
                .subscribe(event -> ConfigLoader.loadConfig());
    }
}
