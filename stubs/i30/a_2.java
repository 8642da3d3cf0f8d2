// Stand-in for kotlin-reflect's JavaTypeAttributes (kotlin.reflect.jvm.internal.impl.load.java.lazy.types, shrunk): how a Java type is read.
package i30;

import java.util.Set;

/**
 * Unlike kotlin-reflect's class, this one keeps no flexibility value for the type.
 */
public class a_2 {
    public final k40.l1_2 usage;
    public final boolean isRaw;
    public final boolean isForAnnotationParameter;
    public final Set<?> visitedTypeParameters;
    public final int defaults;

    public a_2(k40.l1_2 usage, boolean isRaw, boolean isForAnnotationParameter, Set<?> visitedTypeParameters, int defaults) {
        this.usage = usage;
        this.isRaw = isRaw;
        this.isForAnnotationParameter = isForAnnotationParameter;
        this.visitedTypeParameters = visitedTypeParameters;
        this.defaults = defaults;
    }
}
