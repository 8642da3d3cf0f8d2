// Stand-in for kotlin-reflect's TypeConstructor (kotlin.reflect.jvm.internal.impl.types, shrunk) as the vendored star-projection helpers use it.
package k40;

public class y0_2 {
    public final Object declaration;

    public y0_2(Object declaration) {
        this.declaration = declaration;
    }
}
