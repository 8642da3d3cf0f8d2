package events;

import com.evsanor.dravino.android.core.Service;

/**
 * Immutable event pairing a service with its enabled flag.
 */
public final class ServiceChangedEvent {
    public final Service service;
    public final boolean enabled;

    public ServiceChangedEvent(Service service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }
}
