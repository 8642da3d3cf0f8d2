// Part of the stand-ins in package l2: finds and calls the static helpers Compose's value classes have under JVM names sources can't write.
package l2;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

final class ValueClasses {
    private ValueClasses() {
    }

    static MethodHandle find(Class<?> owner, String name, MethodType type) {
        try {
            return MethodHandles.publicLookup().findStatic(owner, name, type);
        } catch (ReflectiveOperationException e) {
            throw new LinkageError(owner.getName() + "." + name + " is missing", e);
        }
    }

    static boolean invokeEquals(MethodHandle handle, int first, int second) {
        try {
            return (boolean) handle.invokeExact(first, second);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    static String invokeToString(MethodHandle handle, int value) {
        try {
            return (String) handle.invokeExact(value);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }
}
