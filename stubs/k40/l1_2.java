// Stand-in for kotlin-reflect's TypeUsage (kotlin.reflect.jvm.internal.impl.types, shrunk): where a type is used.
package k40;

public enum l1_2 {
    SUPERTYPE,
    COMMON
}
