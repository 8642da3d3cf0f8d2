// Stand-in for kotlin-reflect's JVM class-name mapping (kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName) under its shrunk name:
// e(classId) = the JVM internal name ("a/b/C$D").
package b40;

public final class c_2 {
    private c_2() {
    }

    public static String e(Object classId) {
        String name = String.valueOf(classId);
        return name.replace('.', '$');
    }
}
