/*
 * Kotlin function type that also reports its parameter count.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface h<R> extends Function<R> {
    int getArity();
}
