package injection;

/**
 * The one provider type the app's components hand around (dagger's shrunk Factory under it).
 */
public interface Provider<T> extends provision.ValueProvider<T>, zy.e_2<T> {

    @Override
    T get();
}
