package com.evsanor.dravino.android.core.net;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.DraviNoApp;
import app.api.RequestTask;
import app.core.NetworkUtils;
import app.resourcedownload.OnlineViewResource;

/**
 * A call of the service's REST API: the path under the service's REST base URL (the online view
 * services URL of the service, else the bundled R.string.online_services), query parameters, an
 * optional body and the HTTP method. get(), post(), put() and execute() give a Single that runs
 * the call on the io scheduler (RequestTask) and emits the response JSON.
 */
public class RestRequest {

    public final Service service;

    /** The base URL given by the caller; null for the service's REST base. */
    public final String baseUrl;

    /** The path below the base URL, e.g. "v1/accounts/current". */
    public String path;

    public String method = "GET";

    /** The request body; sent when not empty. */
    public String requestBody;

    /** The request body as some callers set it; used when requestBody is not set. */
    public String body;

    public String contentType = "application/json; charset=UTF-8";

    /** Whether the call is made with the account's token (see addClientVerification). */
    public boolean requiresAuth;

    /** Whether a 404 answer means "nothing there" (an empty result) rather than an error. */
    public boolean cacheable;

    /** Set once the connection of this request was configured (headers, method and body sent). */
    public boolean urlBuilt;

    /** The failure of the last run; thrown to the subscriber. */
    public Exception exception;

    /** An extra value the call carries; sent as the "parameter" query parameter when set. */
    public String parameter;

    /** The account token the call is made with instead of the service's own credentials. */
    public String token;

    private final Map<String, String> queryParams = new LinkedHashMap<>();

    public RestRequest(Service service, String path) {
        this(service, null, path);
    }

    /** A call below [baseUrl] made for the current service. */
    public RestRequest(String baseUrl, String path) {
        this(NetworkUtils.currentService(), baseUrl, path);
    }

    public RestRequest(Service service, String baseUrl, String path) {
        this.service = service;
        this.baseUrl = baseUrl;
        this.path = path;
    }

    /** Adds a query parameter; a null value is left out. */
    public void addQueryParam(String name, String value) {
        if (value != null) {
            queryParams.put(name, value);
        }
    }

    public void addParam(String name, String value) {
        addQueryParam(name, value);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The full URL of the call; empty when no base URL is known (the call is then skipped).
     */
    public String buildUrl() {
        String base = !TextUtils.isEmpty(baseUrl) ? baseUrl : OnlineViewResource.onlineViewResource.getBaseUrl(service);
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        StringBuilder url = new StringBuilder(base);
        if (!base.endsWith("/") && path != null && !path.startsWith("/")) {
            url.append('/');
        }
        if (path != null) {
            url.append(path);
        }
        Map<String, String> params = new LinkedHashMap<>(queryParams);
        if (parameter != null) {
            params.put("parameter", parameter);
        }
        char separator = url.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(separator).append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    /**
     * Sends who is calling: the account token when one was set and the call requires it, the
     * service's user and activation, and the device's client number.
     */
    public void addClientVerification(HttpURLConnection connection) {
        if (requiresAuth && !TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        Service service = this.service;
        if (service != null) {
            setHeader(connection, "X-Service-Name", service.name);
            setHeader(connection, "X-User-Name", service.userName);
            setHeader(connection, "X-Activation-Number", service.activationNumber);
        }
        DraviNoApp app = DraviNoApp.getExistingInstance();
        if (app != null && app.deviceId != null) {
            connection.setRequestProperty("X-Client-Number", String.valueOf(app.deviceId.getDeviceIdHashCode()));
        }
    }

    private static void setHeader(HttpURLConnection connection, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            connection.setRequestProperty(name, value);
        }
    }

    /**
     * The answer of a call: a Single of the answer's JSON, run on the io scheduler. asJson() and
     * toJsonSingle() give the same Single (the call already parses the answer as JSON).
     */
    public static final class JsonCall extends e10.v_2<JsonElement> {
        JsonCall(io.reactivex.SingleSource<? extends JsonElement> source) {
            super(source, n10.a_2.c);
        }

        public JsonCall asJson() {
            return this;
        }

        public JsonCall toJsonSingle() {
            return this;
        }
    }

    /** Runs the call with the method set on this request. */
    public JsonCall execute() {
        if (requestBody == null) {
            requestBody = body;
        }
        e10.p_2<JsonElement> call = new e10.p_2<>(new RequestTask(this, 1));
        return new JsonCall(call);
    }

    public JsonCall get() {
        method = "GET";
        return execute();
    }

    public JsonCall post() {
        method = "POST";
        return execute();
    }

    public JsonCall put() {
        method = "PUT";
        return execute();
    }

    public JsonCall delete() {
        method = "DELETE";
        return execute();
    }

    /** The error body of a failed call, or "" when there is none. */
    public static String readErrorStream(HttpURLConnection connection) {
        InputStream stream = connection.getErrorStream();
        if (stream == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return text.toString();
        }
        return text.toString();
    }

    /** The Accept-Language value for {@code locale}, e.g. "de-CH". */
    public static String languageTag(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }

    public static String getAcceptLanguage(Locale locale) {
        return languageTag(locale);
    }

    public static boolean isOnline() {
        return NetworkUtils.isOnline();
    }
}
