// Stand-in for kotlin-reflect's type-mapping mode (kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode, shrunk) under its shrunk name: a = the default mode.
package m30;

public final class b0_2 {
    public static final b0_2 a = new b0_2();

    private b0_2() {
    }
}
