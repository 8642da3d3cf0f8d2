/*
 * Holds one public boolean flag, false until set.
 */
package app.profile;

public final class ToggleState {
    public boolean enabled;

}
