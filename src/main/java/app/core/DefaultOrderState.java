/*
 * Shared Result value reached through instance; it declares no fields.
 */
package app.core;

public final class DefaultOrderState extends Result {
    public static final DefaultOrderState instance = new DefaultOrderState();
}
