/*
 * A Runnable whose run() does nothing at all.
 */
package app.settings;

public final class EmptyRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
    }
}
