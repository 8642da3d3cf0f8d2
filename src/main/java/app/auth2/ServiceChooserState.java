package app.auth2;

import java.util.ArrayList;

/**
 * What the service chooser needs to register the tapped service: the controller, the credentials
 * the services were found with and the offered service ids, in the order the chooser lists them.
 */
public final class ServiceChooserState implements DeviceAuthController.ServiceChooserCallback {
    public final DeviceAuthController owner;
    public final String serviceName;
    public final String userName;
    public final String password;
    public final ArrayList serviceNames;

    public ServiceChooserState(DeviceAuthController owner, String serviceName, String userName, String password, ArrayList serviceNames) {
        this.owner = owner;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
        this.serviceNames = serviceNames;
    }
}
