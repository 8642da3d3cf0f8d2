/*
 * Provider whose get builds a new GetAuthUrlUseCase on every call; SingletonHolder keeps one
 * shared provider.
 */
package app.di3;

import injection.Provider;

public final class ComponentProvider implements Provider, provision.ValueProvider {
    @Override
    public final Object get() {
        return new GetAuthUrlUseCase();
    }

    public static final class SingletonHolder {
        public static final ComponentProvider INSTANCE = new ComponentProvider();
    }
}
