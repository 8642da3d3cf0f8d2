/*
 * Immutable holder for one ServiceManager reference, set once at construction.
 */
package app.downloads;

import com.evsanor.dravino.android.core.ServiceManager;

public final class ServiceHolder {
    public final ServiceManager service;

    public ServiceHolder(ServiceManager service) {
        this.service = service;
    }
}
