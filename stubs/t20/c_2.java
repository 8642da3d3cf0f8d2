// Stand-in for kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): f(kotlinName) is mapKotlinToJava, handed on to the real map.
package t20;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;

public final class c_2 {
    private c_2() {
    }

    /** The Java class id of a Kotlin class, by its fully qualified name; null when it has none. */
    public static ClassId f(String kotlinName) {
        return JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(new FqNameUnsafe(kotlinName));
    }
}
