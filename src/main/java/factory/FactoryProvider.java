package factory;

import app.inject.InstanceProvider;

/**
 * A provider the components memoize and hand on to the factories built from it (the purchase,
 * night-edition and session factories of the catalog); its get() builds or returns the value.
 */
public interface FactoryProvider<T> extends InstanceProvider<T> {

    @Override
    T get();
}
