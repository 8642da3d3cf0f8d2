package app.auth2;

import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;

import app.api.NdRequest;

/**
 * Registers the user for a named service off the calling thread; the previous service of that
 * name is dropped once the registration has replaced it. The social fields are always null here, so only the plain credential path runs.
 */
public final class ServiceRegistrationTask implements Callable<Service> {
    public final DeviceAuthController owner;
    public final Service service;
    public final String serviceName;
    public final String userName;
    public final String password;
    public final String deviceId;
    public final String socialIdentifier;
    public final String signature;
    public final String signatureTimestamp;
    public final String socialData;

    public ServiceRegistrationTask(DeviceAuthController owner2, Service service2, String serviceName, String userName, String password, String deviceId) {
        this.owner = owner2;
        this.service = service2;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
        this.deviceId = deviceId;
        this.socialIdentifier = null;
        this.signature = null;
        this.signatureTimestamp = null;
        this.socialData = null;
    }

    @Override // java.util.concurrent.Callable
    public Service call() throws Exception {
        DeviceAuthController owner2 = this.owner;
        Service service2 = this.service;
        String serviceName = this.serviceName;
        String userName = this.userName;
        String password = this.password;
        String deviceId = this.deviceId;
        String socialIdentifier = this.socialIdentifier;
        String signature = this.signature;
        String signatureTimestamp = this.signatureTimestamp;
        String socialData = this.socialData;
        AuthorizationManager authorizationManager = owner2.authStorage;
        if (service2 != null) {
            authorizationManager.keepToken(service2);
        }
        String serviceUrl = owner2.serviceUrl;
        // Checking and registering under the manager's lock keeps two concurrent calls from both
        // registering the same service.
        synchronized (authorizationManager.getLock()) {
            Service existing = authorizationManager.getServiceRegistry().getService(serviceName);
            // If a registered-user service with this name already exists, it is returned without a
            // network call.
            if (existing == null || existing == service2 || !existing.isRegisteredUser()) {
                String socialXml = "";
                if (socialIdentifier != null) {
                    socialXml = socialXml + "<social-identifier>" + socialIdentifier + "</social-identifier>";
                }
                if (signature != null) {
                    socialXml = socialXml + "<signature>" + signature + "</signature>";
                }
                if (signatureTimestamp != null) {
                    socialXml = socialXml + "<signature-timestamp>" + signatureTimestamp + "</signature-timestamp>";
                }
                // Element order in the request: service name, auth XML with optional social parts,
                // resend-issues, then advertising id and vendor id.
                String requestXml = "<service-name>" + serviceName + "</service-name>" + authorizationManager.buildAuthXml(userName, password, deviceId, socialData != null ? socialXml + "<social-data>" + socialData + "</social-data>" : socialXml) + "<resend-issues>0</resend-issues>";
                StringBuilder sb = new StringBuilder();
                sb.append(requestXml);
                sb.append("<advertising-id>");
                sb.append(authorizationManager.getAccountConfig().getAdvertisingId());
                sb.append("</advertising-id>");
                String withAdvertisingId = sb.toString();
                StringBuilder sb3 = new StringBuilder();
                sb3.append(withAdvertisingId);
                sb3.append("<vendor-id>");
                sb3.append(authorizationManager.getAccountConfig().getVendorId());
                sb3.append("</vendor-id>");
                String content = sb3.toString();
                NdRequest ndRequest = new NdRequest("universal-register", false);
                ndRequest.sendClientInfo = false;
                ndRequest.extraContent = content;
                // Returns whatever requestService builds, tagged as a registered-user activation. The previous
                // service is dropped only once the credentials are accepted, and only when the new one takes its
                // name with another activation: a wrong password, or a sign-in at another server (its own
                // service), keeps it, and the same account signed in again keeps its activation.
                Service signedIn = authorizationManager.requestService(serviceUrl, deviceId, ndRequest, Service.ActivationType.RegisteredUser);
                if (service2 != null && service2.name.equals(signedIn.name) && !signedIn.activationNumber.equals(service2.activationNumber)) {
                    authorizationManager.unregister(service2);
                }
                return signedIn;
            }
            return existing;
        }
    }
}
