/*
 * Holds two Service values together as an immutable pair; neither is checked, so either may be
 * null.
 */
package events;

import com.evsanor.dravino.android.core.Service;

public final class ServicePair {
    public final Service first;
    public final Service second;

    public ServicePair(Service first, Service second) {
        this.first = first;
        this.second = second;
    }
}
