package com.evsanor.dravino.android.core.analytics.customprofiles;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * A {@link UrlFetcher} that keeps the cookies set by successful responses
 * and sends them with later requests.
 */
public final class CookieFetcher implements UrlFetcher {

    /**
     * Static, so all instances share one cookie store for the life of the process.
     */
    public static final CookieManager cookieManager = new CookieManager();

    @Override
    public void fetch(String url) {
        HttpURLConnection connection;
        URI uri;
        try {
            URL urlConnection = new URL(url);
            uri = urlConnection.toURI();
            connection = (HttpURLConnection) urlConnection.openConnection();
        } catch (IOException | URISyntaxException e) {
            t80.a_2.a(e);
            return;
        }

        try {
            if (!cookieManager.getCookieStore().get(uri).isEmpty()) {
                // Send the stored cookies for this URI joined with ';'
                connection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().get(uri)));
            }
            connection.connect();
            // Set-Cookie headers are kept only from 2xx responses.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                // Store the cookies set by the response
                List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        // Only the first cookie parsed from each header is kept, and it is stored
                        // with the request URI.
                        cookieManager.getCookieStore().add(uri, HttpCookie.parse(cookie).get(0));
                    }
                }
            }
        } catch (IOException e) {
            t80.a_2.a(e);
            return;
        } finally {
            connection.disconnect();
        }
    }
}
