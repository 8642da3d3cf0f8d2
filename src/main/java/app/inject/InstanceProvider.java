/*
 * Subtype of injection.Provider that adds no methods; DoubleCheckProvider.of accepts it.
 */
package app.inject;

public interface InstanceProvider<T> extends injection.Provider<T> {
}
