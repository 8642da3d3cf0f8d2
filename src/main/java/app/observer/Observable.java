/*
 * Declares a nested Listener interface with no methods. Observable itself has no members, so both
 * serve only as types.
 */
package app.observer;

public interface Observable {
    interface Listener {
    }
}
