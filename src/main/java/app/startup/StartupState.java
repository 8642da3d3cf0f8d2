package app.startup;

/**
 * Whether the device monitors have been started in this process.
 */
public final class StartupState {
    public boolean activated;
}
