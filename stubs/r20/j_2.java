// Stand-in for kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types) as the star-projection helpers use it: m() is the default bound, Any?.
package r20;

public class j_2 {
    private final k40.a0_2 defaultBound;

    public j_2(k40.a0_2 defaultBound) {
        this.defaultBound = defaultBound;
    }

    /** The nullable Any type, the bound of a star projection. */
    public k40.a0_2 m() {
        return defaultBound;
    }
}
