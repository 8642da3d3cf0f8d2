// Stand-in for kotlin-reflect's Variance (kotlin.reflect.jvm.internal.impl.types.Variance, shrunk).
package k40;

public enum p1_2 {
    INVARIANT,
    IN_VARIANCE,
    OUT_VARIANCE
}
