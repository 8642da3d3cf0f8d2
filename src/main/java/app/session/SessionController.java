package app.session;

/**
 * Runs the work of a session step: callback is what the step does when its task is called.
 */
public final class SessionController {
    public final Runnable callback;

    public SessionController(Runnable callback) {
        this.callback = callback;
    }
}
