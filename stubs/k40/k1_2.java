// Stand-in for kotlin-reflect's TypeSubstitutor (kotlin.reflect.jvm.internal.impl.types, shrunk): e(substitution) makes one,
// j(type, variance) substitutes: a type whose constructor the substitution replaces becomes a star projection, others stay.
package k40;

public class k1_2 {
    private final o0_2 substitution;

    private k1_2(o0_2 substitution) {
        this.substitution = substitution;
    }

    public static k1_2 e(o0_2 substitution) {
        return new k1_2(substitution);
    }

    /** The substituted type; null when nothing was given. */
    public a0_2 j(a0_2 type, p1_2 variance) {
        if (type == null) {
            return null;
        }
        if (substitution.parameters.contains(type.constructor)) {
            return a0_2.star(type.constructor);
        }
        return type;
    }
}
