package injection;

/**
 * A provider whose every {@code get} builds the value from its own dependencies; components
 * memoize it where one shared instance is wanted.
 */
public interface Factory<T> extends factory.Factory<T> {
}
