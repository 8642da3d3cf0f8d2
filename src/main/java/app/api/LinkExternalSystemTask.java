package app.api;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.google.gson.JsonObject;
import java.util.concurrent.Callable;

/**
 * Links an external system (a social account) to the user's profile: POST profile/ExternalSystems
 * with the system's JSON. Runs the request on the calling thread; a failure is thrown.
 */
public final class LinkExternalSystemTask implements Callable<Object> {

    public final JsonObject externalSystem;
    public final Service service;

    public LinkExternalSystemTask(JsonObject externalSystem, Service service) {
        this.externalSystem = externalSystem;
        this.service = service;
    }

    @Override
    public Object call() {
        RestRequest request = new RestRequest(service, "profile/ExternalSystems");
        request.requestBody = externalSystem.toString();
        return request.post().blockingGet();
    }
}
