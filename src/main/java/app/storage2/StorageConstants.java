/*
 * Holds a single shared int constant, DEFAULT_VALUE, set to zero.
 */
package app.storage2;

public final class StorageConstants {
    public static final int DEFAULT_VALUE = 0;
}
