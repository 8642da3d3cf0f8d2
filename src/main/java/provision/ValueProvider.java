package provision;

/** Hands out a value of a component (a new or a shared one, as the component decides). */
public interface ValueProvider<T> {
    T get();
}
