/*
 * Posts a provider token to ExternalAuth/AuthorizeToken on the given service and returns the
 * post() source itself, without a wrapper. The JSON body carries provider, token, authType and
 * linkToCurrentAccount as a JSON boolean, and Gson writes any null string argument as JSON null.
 */
package app.api;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

public final class ExternalAuthApi {

    public static e10.v_2 authorizeToken(Service service, String providerName, String token, String authType, boolean linkToCurrentAccount) {
        JsonObject json = new JsonObject();
        json.addProperty("provider", providerName);
        json.addProperty("token", token);
        json.addProperty("linkToCurrentAccount", linkToCurrentAccount);
        json.addProperty("authType", authType);

        RestRequest request = new RestRequest(service, "ExternalAuth/AuthorizeToken");
        request.requestBody = json.toString();
        return request.post();
    }

}
