package com.evsanor.dravino.android.core.net;

import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonElement;

/**
 * Access tokens for the calls that carry the signed-in account in their URL (uploads, the online
 * view): a request key the service issues for the account (REST ExternalAuth/GetRequestKey).
 * Blocking; call it off the main thread.
 */
public final class AuthService {

    /** No token could be had for the service. */
    public static final class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private AuthService() {
    }

    public static String getToken(Service service) throws TokenRetrievalException {
        if (service == null) {
            throw new TokenRetrievalException("No service", null);
        }
        try {
            RestRequest request = new RestRequest(service, "ExternalAuth/GetRequestKey");
            request.requiresAuth = true;
            JsonElement key = request.get().blockingGet();
            if (key == null || key.isJsonNull()) {
                throw new TokenRetrievalException("No token for " + service.name, null);
            }
            return key.getAsString();
        } catch (TokenRetrievalException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new TokenRetrievalException("Token request failed for " + service.name, e);
        }
    }

    /** The token for the online view of {@code service}. */
    public static String getOnlineToken(Service service) throws TokenRetrievalException {
        return getToken(service);
    }
}
