package tracking;

/**
 * Whether the app is in the foreground, as its foreground observer reports.
 */
public final class AppStateMonitor implements ForegroundObserver.Listener {

    public static final AppStateMonitor instance = new AppStateMonitor();

    public final ForegroundObserver foregroundObserver = new ForegroundObserver();
    public boolean started;
    public volatile boolean foreground;

    @Override
    public void onForegroundChanged(boolean inForeground) {
        this.foreground = inForeground;
    }
}
