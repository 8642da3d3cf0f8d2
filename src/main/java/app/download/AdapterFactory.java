/*
 * Provider that picks what to build by kind: 0 wraps the ServiceManager from source in a
 * MyLibraryCatalog, and any other value wraps its AppConfig in a NetworkPinger, so source must
 * yield the matching type or the cast fails.
 */
package app.download;

import app.api.NetworkPinger;
import app.config.AppConfig;

import com.evsanor.dravino.android.core.ServiceManager;

import injection.Provider;

public final class AdapterFactory implements Provider {

    public final int kind;
    public final injection.Provider source;

    public AdapterFactory(Provider source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new MyLibraryCatalog((ServiceManager) source.get());
            default:
                return new NetworkPinger((AppConfig) source.get());
        }
    }
}
