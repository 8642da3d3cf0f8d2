// Stand-in for kotlin-reflect's DescriptorUtilsKt (kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil, shrunk) as the vendored helpers call it:
// g(descriptor) = its fully qualified name (i() = as text), e(descriptor) = the built-ins it belongs to, a_6 = the file facade's marker.
package a40;

public final class e_2 {
    /** The marker the shrunk build reads before using the helpers. */
    public static final Object a_6 = new Object();

    private e_2() {
    }

    /** The descriptor's fully qualified name. */
    public static FqName g(Object descriptor) {
        return new FqName(String.valueOf(descriptor));
    }

    /** The built-ins of the descriptor's module; their default bound is Any?, the star projection's bound. */
    public static r20.j_2 e(Object descriptor) {
        return new r20.j_2(new k40.a0_2(new k40.y0_2("kotlin.Any"), java.util.Collections.emptyList()));
    }

    /** A fully qualified name: i() is its text. */
    public static final class FqName {
        private final String name;

        public FqName(String name) {
            this.name = name;
        }

        public String i() {
            return name;
        }
    }
}
