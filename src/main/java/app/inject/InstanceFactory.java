/*
 * Provider that always returns the instance it was built with. of rejects null with a
 * NullPointerException, while the constructor does not check.
 */
package app.inject;

public final class InstanceFactory<T> implements InstanceProvider<T> {
    public final T instance;

    public InstanceFactory(T instance) {
        this.instance = instance;
    }

    public static InstanceFactory of(Object instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new InstanceFactory(instance);
    }

    @Override // di.Provider
    public T get() {
        return this.instance;
    }

}
