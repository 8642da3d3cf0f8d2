// Stand-in for wakelock_plus's NoActivityException (Flutter plug-in, not served by the registry): what the wakelock api throws when no activity is attached to keep the screen on.
package dev.fluttercommunity.plus.wakelock;

public class NoActivityException extends Exception {
    public NoActivityException() {
        super("wakelock requires a foreground activity");
    }
}
