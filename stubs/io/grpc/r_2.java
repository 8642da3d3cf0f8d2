// Stand-in for io.grpc.ServiceProviders (grpc-api, served but package-private): loads the hard-coded and ServiceLoader providers of a type, keeps the available ones and orders them by priority.
package io.grpc;

import java.util.List;

public final class r_2 {
    private r_2() {
    }

    /** The accessor must be an io.grpc.ServiceProviders.PriorityAccessor for klass. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> a(Class<T> klass, Iterable<Class<?>> hardcoded, ClassLoader classLoader, Object priorityAccessor) {
        return ServiceProviders.loadAll(klass, hardcoded, classLoader, (ServiceProviders.PriorityAccessor<T>) priorityAccessor);
    }
}
