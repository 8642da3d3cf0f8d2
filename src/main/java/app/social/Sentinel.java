/*
 * Declares an empty final class with no fields or methods.
 */
package app.social;

public final class Sentinel {
}
