package factory;

/**
 * A provider that builds its value from other providers (the components' factories).
 */
public interface Factory<T> extends injection.Provider<T> {
}
