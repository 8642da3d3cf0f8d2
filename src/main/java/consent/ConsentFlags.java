/*
 * Holds one process-wide Boolean, which is null until some code assigns it.
 */
package consent;

public final class ConsentFlags {
    public static Boolean cachedValue;
}
