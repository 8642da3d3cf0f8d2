package ww

import android.content.Intent
import androidx.core.content.FileProvider
import app.DraviNoApp
import ch.laregione.app.R
import java.io.File

/**
 * Turns the gathered log archive into the feedback e-mail: an ACTION_SEND to the configured
 * feedback address with the archive attached through the app's file provider.
 */
object LogsArchiveMapper : (File) -> q00.r_2<Intent> {
    val INSTANCE get() = this

    override fun invoke(archive: File): q00.r_2<Intent> {
        return try {
            val app = DraviNoApp.getExistingInstance()
            val context = app.appContext
            val uri = FileProvider.getUriForFile(context, app.appConfiguration.fileProviderAuthority, archive)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/zip"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.pref_feedback_email)))
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_send_us_feedback_logs))
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            q00.r_2.h(intent)
        } catch (e: IllegalArgumentException) {
            // The archive lies outside the paths the file provider shares.
            q00.r_2.g(e)
        }
    }
}
