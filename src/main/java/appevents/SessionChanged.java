package appevents;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the event bus when the user's session changed (signed in or out) for a service, so
 * actions that waited for a session can run.
 */
public final class SessionChanged {
    public final Service service;

    public SessionChanged(Service service) {
        this.service = service;
    }
}
