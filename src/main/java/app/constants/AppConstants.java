/*
 * Declares one shared int constant, readable through the interface name.
 */
package app.constants;

public interface AppConstants {

    /**
     * Zero value.
     */
    int ZERO = 0;
}
