/*
 * Builds an HTTP POST connection for JSON exchanges. It turns off caching, enables output for a
 * request body, and sets headers for gzip or deflate encoding, JSON accept and content types, the
 * default locale's language tag and the app's user agent. Nothing is sent here: the caller writes
 * the body and reads the reply.
 */
package com.evsanor.dravino.android.core.net

import app.DraviNoApp
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

object HttpPostConnections {

    @JvmStatic
    @Throws(IOException::class)
    fun openPostConnection(url: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.useCaches = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Accept-Encoding", "gzip, deflate")
        connection.setRequestProperty(
            "Accept",
            "application/json, text/javascript, */*; q=0.01"
        )
        connection.setRequestProperty(
            "Accept-Language",
            RestRequest.languageTag(Locale.getDefault())
        )
        connection.setRequestProperty(
            "Content-Type",
            "application/json"
        )
        connection.setRequestProperty(
            "User-Agent",
            DraviNoApp.getExistingInstance().deviceInfo.userAgent
        )
        // Both values are in milliseconds, so each one is 30 seconds: one for connecting and one
        // for each read.
        connection.connectTimeout = 30 * 1000
        connection.readTimeout = 30 * 1000

        return connection
    }

}
