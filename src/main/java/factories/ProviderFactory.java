package factories;

/**
 * A component provider that builds a new value (a view model or its dependency) on each get.
 */
public interface ProviderFactory<T> extends provision.ValueProvider<T>, injection.Provider<T> {
}
