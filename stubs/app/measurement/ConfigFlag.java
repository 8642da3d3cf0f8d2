// Stand-in for one measurement setting (play-services-measurement internal, merged in the vendored app/measurement code): a named value with its default.
package app.measurement;

public final class ConfigFlag<V> {
    public final String name;
    public final V defaultValue;

    public ConfigFlag(String name, V defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The override when one is given, else the default. */
    public V get(V override) {
        return override != null ? override : defaultValue;
    }
}
