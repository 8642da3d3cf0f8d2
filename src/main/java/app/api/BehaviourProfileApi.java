package app.api;

import app.core.NetworkUtils;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Single;
import java.net.URLEncoder;

/**
 * Subscription behaviour profiles: what a product's subscription does, by profile name
 * (profile/BehaviourProfiles/{name} of the current service).
 */
public final class BehaviourProfileApi {

    private BehaviourProfileApi() {
    }

    /** The named profile; fails when the service answers with an error or not with an object. */
    @SuppressWarnings("deprecation")
    public static Single<JsonObject> getProfile(String profileName) {
        RestRequest request = new RestRequest(NetworkUtils.currentService(), "profile/BehaviourProfiles/" + URLEncoder.encode(profileName));
        return request.get().map(JsonElement::getAsJsonObject);
    }
}
