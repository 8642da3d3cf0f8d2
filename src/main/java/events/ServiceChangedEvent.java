package events;

import com.evsanor.dravino.android.core.Service;

/**
 * Immutable event pairing a service with its enabled flag.
 */
public final class ServiceChangedEvent {
    public final Service service;
    public final boolean enabled;

    /** The service that was selected before this change; null when not known. */
    public final Service previous;

    public ServiceChangedEvent(Service service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
        this.previous = null;
    }

    /** A change from the selected service {@code previous} to {@code service}; listeners are told. */
    public ServiceChangedEvent(Service service, Service previous) {
        this.service = service;
        this.enabled = true;
        this.previous = previous;
    }

    /** Whether listeners are to be told about the change. */
    public boolean isNotify() {
        return enabled;
    }
}
