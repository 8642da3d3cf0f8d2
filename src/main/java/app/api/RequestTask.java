/*
 * Runs one blocking job chosen by taskType and casts argument to the type that job needs.
 * MediaUrls runs type 0 on the io scheduler to collect thumbnail host URLs from an XML request.
 * Type 1 performs a RestRequest over HttpURLConnection. It writes its outcome back onto the
 * request object: urlBuilt and exception. It then either returns the parsed JSON or throws the
 * stored exception. Types 2 and others return a start-up Service or the product of a deferred
 * factory.
 */
package app.api;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.firebase.firestore.i0_2;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.core.net.exception.JsonException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.core.NetworkUtils;
import app.download.ResponseFieldListener;
import timber.log.Timber;
import kotlin.text.Charsets;
import app.auth2.DeferredValue;
import app.auth2.DeviceAuthController;
import app.DraviNoApp;
public final class RequestTask implements Callable {
    /**
     * Its runtime type must match taskType. A mismatch surfaces only when call() runs, as a
     * ClassCastException.
     */
    public final Object argument;
    public final int taskType;

    public RequestTask(Object argument, int taskType) {
        this.taskType = taskType;
        this.argument = argument;
    }

    // 0: thumbnail URLs, 1: REST request, otherwise: deferred value
    @Override
    public final Object call() throws Exception {
        // Type 0 expects a Service, type 1 a RestRequest, type 2 a DeviceAuthController, and any other value a
        // DeferredValue.
        switch (this.taskType) {
            case 0:
                ArrayList arrayList = new ArrayList();
                // Caching is off, so each call asks the server again. The listener adds the text
                // of every thumbnailUrls/thumbnailUrl element to arrayList, which is empty if the
                // answer has none.
                NdRequest request = new NdRequest("get-thumbnail-urls", false);
                request.useCache = false;
                request.rootElement.getChild("thumbnailUrls").getChild("thumbnailUrl").setEndTextElementListener(new ResponseFieldListener(arrayList, 3));
                request.execute((Service) this.argument, null);
                return arrayList;
            case 1:
                RestRequest restRequest = (RestRequest) this.argument;
                String str = restRequest.path;
                // Tags this thread's sockets so Android traffic statistics count them under tag 2.
                TrafficStats.setThreadStatsTag(2);
                // Clears any error from an earlier run of the same request object; only the code
                // below decides whether this run throws.
                restRequest.exception = null;
                // Stays null unless a 200 body is accepted, and null is turned into JsonNull at
                // the end.
                JsonElement data = null;
                if (NetworkUtils.isConnected()) {
                    String build = restRequest.buildUrl();
                    // An empty URL sends nothing and sets no exception, so the call returns
                    // JsonNull.
                    if (!TextUtils.isEmpty(build)) {
                        HttpURLConnection connection = null;
                        try {
                            URL url = new URL(build);
                            connection = (HttpURLConnection) url.openConnection();
                            // A connection attempt gives up after 5 seconds, while reading the
                            // answer may take up to 60 seconds.
                            connection.setConnectTimeout(5000);
                            connection.setReadTimeout(60000);
                            // Headers, method and body are set on every attempt, including a
                            // rerun of this request.
                            {
                                connection.setRequestProperty("User-Agent", DraviNoApp.getExistingInstance().deviceInfo.userAgent);
                                connection.setRequestProperty("Accept-Language", RestRequest.languageTag(Locale.getDefault()));
                                connection.setRequestMethod(restRequest.method);
                                // Who calls is always sent (a service serves no caller it can't identify).
                                restRequest.addClientVerification(connection);
                                // A body is written only when one is set. Closing the writer
                                // flushes the UTF-8 bytes before the response is requested.
                                if (!TextUtils.isEmpty(restRequest.requestBody)) {
                                    connection.setRequestProperty("Content-Type", restRequest.contentType);
                                    connection.setDoOutput(true);
                                    OutputStream outputStream = connection.getOutputStream();
                                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, Charsets.UTF_8);
                                    outputStreamWriter.write(restRequest.requestBody);
                                    outputStreamWriter.close();
                                    outputStream.close();
                                }
                            }
                            Timber.Forest log = Timber.Forest;
                            log.tag("REST API");
                            log.d(str + " [RQ]:\n " + restRequest.method + " " + url + "\n" + restRequest.requestBody);
                            restRequest.urlBuilt = true;
                            long currentTimeMillis = System.currentTimeMillis();
                            // Sends the request and blocks until the status line arrives; the
                            // elapsed time logged below is measured from just before this call.
                            int responseCode = connection.getResponseCode();
                            // Codes outside 200–299 are handled here. A 404 on a cacheable request
                            // is only logged at debug level and ends as JsonNull. Any other code,
                            // for example 500, stores a JsonException with the error body and
                            // code, which is thrown at the end.
                            if (responseCode < 200 || responseCode >= 300) {
                                if (responseCode == 404 && restRequest.cacheable) {
                                    String readErrorStream = RestRequest.readErrorStream(connection);
                                    log.tag("REST API");
                                    log.d(str + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: " + readErrorStream);
                                } else {
                                    String readErrorStream2 = RestRequest.readErrorStream(connection);
                                    log.tag("REST API");
                                    log.e(str + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: " + readErrorStream2);
                                    restRequest.exception = new JsonException(readErrorStream2, responseCode);
                                }
                            } else if (responseCode != 200) {
                                log.tag("REST API");
                                log.d(str + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                            } else {
                                try (InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream())) {
                                    JsonElement parse = new JsonParser().parse(inputStreamReader);
                                    Timber.Forest responseLog = Timber.Forest;
                                    responseLog.tag("REST API");
                                    responseLog.d(str + " [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n" + parse.toString());
                                    // Proxied responses wrap the payload in Status/Data
                                    if (build.contains("useContentProxy") && parse.isJsonObject()) {
                                        JsonObject asJsonObject = parse.getAsJsonObject();
                                        // Status is compared with "success" ignoring case. An
                                        // answer without Status throws here, and the catch below
                                        // stores that as the request's exception.
                                        String asString = asJsonObject.get("Status").getAsString();
                                        JsonElement jsonElement = asJsonObject.get("Data");
                                        if ("success".equalsIgnoreCase(asString)) {
                                            data = jsonElement;
                                        } else {
                                            // A non-success status does not return the data; the
                                            // Data element is turned into the exception to throw.
                                            restRequest.exception = i0_2.exceptionFromStatus(jsonElement);
                                        }
                                    } else {
                                        data = parse;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Timber.Forest errorLog = Timber.Forest;
                            errorLog.tag("REST API");
                            errorLog.e(e);
                            restRequest.exception = e;
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                } else {
                    restRequest.exception = new IOException("No network connection");
                }
                // There is a single exit for type 1. The stored exception is thrown, or else the
                // data is returned, with a null result returned as JsonNull so callers never
                // receive null.
                Exception exc = restRequest.exception;
                if (exc == null) {
                    return data == null ? JsonNull.INSTANCE : data;
                }
                throw exc;
            case 2:
                // Device authorization at start: the reader's signed-in account when one is stored, else the service
                // configured for this device, registered with the server on first use.
                DeviceAuthController controller = (DeviceAuthController) this.argument;
                Service stored = controller.serviceManager.getDefaultService();
                // The signed-in default is used only when it exists and isRegisteredUser() is
                // true; otherwise the auth storage's default service is returned.
                return stored != null && stored.isRegisteredUser() ? stored : controller.authStorage.getDefaultService();
            default:
                // Any exception from create() propagates out of call() unchanged.
                return ((DeferredValue) this.argument).factory.create();
        }
    }
}
