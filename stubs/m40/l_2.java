// Stand-in for kotlin-reflect's error-type check (kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils, shrunk) under its shrunk name:
// f(descriptor) = whether it stands for an unresolved (error) class.
package m40;

public final class l_2 {
    private l_2() {
    }

    public static boolean f(Object descriptor) {
        return descriptor != null && descriptor.getClass().getSimpleName().startsWith("Error");
    }
}
