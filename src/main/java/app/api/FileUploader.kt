package app.api

import android.util.Base64
import app.core.NetworkUtils
import com.evsanor.dravino.android.core.net.RestRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single
import java.io.File

/**
 * Uploads files (the reader's logs) to the current service, with the access token the service handed out.
 */
object FileUploader {
    /** The upload token; empty until one was received. */
    @JvmField
    var accessToken: String = ""

    /** When [accessToken] expires (seconds since 1970). */
    @JvmField
    var expiresOn: Long = 0L

    /**
     * Sends [file] (its name and its bytes in Base64) to the service's `logs` path, authorized with [accessToken];
     * gives the service's answer.
     */
    @JvmStatic
    fun uploadFile(file: File, accessToken: String): Single<JsonElement> {
        val request = RestRequest(NetworkUtils.currentService(), "logs")
        request.setToken(accessToken)
        val body = JsonObject()
        body.addProperty("name", file.name)
        body.addProperty("content", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
        request.requestBody = body.toString()
        return request.post()
    }
}
