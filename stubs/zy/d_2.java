// Stand-in for dagger.internal.InstanceFactory (com.google.dagger:dagger 2.52): the shrunk name; a factory that always returns the instance it was built with.
package zy;

public final class d_2<T> implements e_2<T> {
    private final T instance;

    public d_2(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
