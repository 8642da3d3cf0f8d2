package consent;

/**
 * The state of the consent information request: whether an update is still on its way. Changes go
 * through {@link #lock}.
 */
public final class ConsentManager {
    public final Object lock = new Object();
    public boolean isInfoUpdatePending;
}
