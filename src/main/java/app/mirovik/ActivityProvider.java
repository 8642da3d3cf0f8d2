/*
 * Supplies the ProfileTracker this object holds, through getHolder.
 */
package app.mirovik;

public interface ActivityProvider {

    ProfileTracker getHolder();

}
