/*
 * Holds the CANCELLED_ERROR constant, created once from the number 1008 and shared statically.
 */
package app.transfer;

public final class ErrorCodes {

    public static final o1.b_2 CANCELLED_ERROR = new o1.b_2(1008);

}
