/*
 * Posts {"enabled": true} or {"enabled": false} to SponsorshipManager/SetMirovikStatus on
 * MultiHandler's current service. The post source is returned wrapped in z00.k_2.
 */
package app.api;

import app.layout.MultiHandler;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.net.RestRequest;

public final class SponsorshipApi {

    public static z00.k_2 setMirovikStatus(boolean mirovikStatus) {
        final JsonObject rootJson = new JsonObject();
        rootJson.addProperty("enabled", mirovikStatus);

        final RestRequest request = new RestRequest(MultiHandler.currentService(), "SponsorshipManager/SetMirovikStatus");
        request.requestBody = rootJson.toString();

        return new z00.k_2<>(request.post());
    }
}
