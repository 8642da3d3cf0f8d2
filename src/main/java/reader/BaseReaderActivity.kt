package reader

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import app.article3.BaseActivity
import app.download.Issue

/**
 * Base of the page reader: a full-bleed window the reader draws its own toolbars on, and the
 * download of an issue that is not on the device yet.
 */
abstract class BaseReaderActivity : BaseActivity() {

    /**
     * True when the activity shows the app's standard toolbar; the reader brings its own.
     */
    open fun useDefaultToolbar(): Boolean = true

    /**
     * Lets the pages run under the status and navigation bars, which the reader shows and hides
     * itself in full screen.
     */
    fun setupWindow() {
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }

    /**
     * Starts the issue's download with startDownload, asking first on mobile data when the
     * issue is large.
     */
    fun requestDownload(startDownload: Runnable, issue: Issue?) {
        runAfterWifiCheck(startDownload, issue)
    }
}
