package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import app.reflection.full.FullReflectionFactory;

public final class g0_2 {
    public static final h0_2 a;
    public static final KClass[] b;

    // falls back to the basic factory when the full one cannot be created
    static {
        h0_2 reflectionFactory = null;
        try {
            // declares ClassNotFoundException for the catch below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The cast holds only if FullReflectionFactory extends h0_2. Otherwise a
            // ClassCastException leaves the basic h0_2 in place.
            reflectionFactory = (h0_2) FullReflectionFactory.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException unused) {
        }
        a = reflectionFactory != null ? reflectionFactory : new h0_2();
        // A shared empty array, so callers never allocate their own.
        b = new KClass[0];
    }

    public static KClass a(Class cls) {
        // Delegates to whichever factory the static block picked.
        return a.b(cls);
    }
}
