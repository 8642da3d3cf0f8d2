/*
 * Single-method contract for an object that can be told to refresh.
 */
package app.analytics;

public interface Refreshable {
    void refresh();
}
