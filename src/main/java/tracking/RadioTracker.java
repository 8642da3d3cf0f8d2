package tracking;

/**
 * The tracker of radio controls. None is registered in this app: the controls report through the
 * radio session instead, so getInstance() answers null.
 */
public final class RadioTracker {
    private static RadioTracker instance;

    private RadioTracker() {
    }

    public static RadioTracker getInstance() {
        return instance;
    }
}
