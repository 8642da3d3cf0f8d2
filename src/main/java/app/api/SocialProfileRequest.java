package app.api;

import android.net.Uri;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

/** Calls on another reader's social profile. */
public final class SocialProfileRequest {

    private SocialProfileRequest() {
    }

    /**
     * Applies an action ("follow", "unfollow") to the social profile with the given id, as the
     * signed-in reader: POST social/profiles/{id}/{action}; the answer's JSON.
     */
    public static RestRequest.JsonCall getSocialProfile(Service service, String profileId, String action) {
        RestRequest request = new RestRequest(service, "social/profiles/" + Uri.encode(profileId) + "/" + action);
        request.requiresAuth = true;
        return request.post();
    }
}
