/*
 * Start, stop, enable and readiness contract for a switchable component.
 */
package app.devsettings;

public interface Lifecycle {
    boolean isReady();

    Boolean setEnabled(boolean enabled);

    void start();

    void stop();
}
