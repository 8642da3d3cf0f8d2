package lazyvalue;

/**
 * A value computed on first use and kept afterwards.
 */
public interface LazyValue<T> extends dagger.Lazy<T> {
}
