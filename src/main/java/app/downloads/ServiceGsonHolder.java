/*
 * Immutable holder pairing a ServiceManager with a Gson instance; both references are fixed at
 * construction.
 */
package app.downloads;

import com.google.gson.Gson;
import com.evsanor.dravino.android.core.ServiceManager;

public final class ServiceGsonHolder {
    public final ServiceManager service;
    public final Gson gson;

    public ServiceGsonHolder(ServiceManager service, Gson gson) {
        this.service = service;
        this.gson = gson;
    }
}
