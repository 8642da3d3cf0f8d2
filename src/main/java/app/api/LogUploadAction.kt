package app.api

import com.google.gson.JsonElement
import java.io.File

class LogUploadAction(
    val tokenStore: FileUploader,
    val file: File
) : Function1<JsonElement, Any?> {
    override fun invoke(result: JsonElement): Any? {
        // the token must be present and its expiry (in seconds) still in the future
        if (FileUploader.accessToken.length <= 0 || FileUploader.expiresOn <= System.currentTimeMillis() / 1000) {
            throw Exception("Cannot get access token to upload logs")
        }
        // The incoming result is ignored; only the stored token is used.
        val accessToken = FileUploader.accessToken
        return FileUploader.uploadFile(file, accessToken)
    }
}
