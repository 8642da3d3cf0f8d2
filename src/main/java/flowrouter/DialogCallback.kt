package flowrouter

import app.DraviNoApp
import app.ui.autotranslate.AutoTranslateDialog
import com.evsanor.dravino.android.core.RouterFragment

/**
 * Answer of the auto-translate prompt before a translated article is downloaded: the download
 * goes on ([download]) unless the user chose to manage the translated language pairs, which opens
 * them in [host].
 */
class DialogCallback(private val download: Runnable?, private val host: RouterFragment) : AutoTranslateDialog.DialogCallback {
    override fun onConfirm() {
        download?.run()
    }

    override fun onReject() {
        DraviNoApp.getExistingInstance().router.openTranslation(host)
    }
}
