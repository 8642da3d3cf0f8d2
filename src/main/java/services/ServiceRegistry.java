package services;

import app.DraviNoApp;

import com.evsanor.dravino.android.core.ServiceManager;

/**
 * Where the app's services are found.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private ServiceRegistry() {
    }

    public static ServiceRegistry instance() {
        return INSTANCE;
    }

    /** The app's service manager. */
    public ServiceManager serviceManager() {
        return DraviNoApp.getExistingInstance().getServiceManager();
    }
}
