/*
 * Builds web addresses for rich-media links and tab pages, filled with device, app and account
 * details. extendRichMediaLink adds query parameters only to links that carry the opt-in marker.
 * webContentUrl builds a path whose segments follow the fixed order in its doc comment. The OS
 * version, package name, locale and app version are read once at construction, and the screen
 * dimension is measured on each call.
 */
package com.evsanor.dravino.android.oem.fragment.kym

import android.content.Context
import android.os.Build
import androidx.core.net.toUri
import app.storage2.RichMediaLinks
import app.ui3.NavigationTab
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.Publication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import auth.AppToken
import app.util.displayDensity as density
import app.util.getRealScreenSize

internal class KymWebLinkExtender(
    private val context: Context,
    private val appToken: AppToken,
    private val serviceManager: ServiceManager
) : RichMediaLinks {

    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    private val locale: String = Locale.getDefault().toString()
    /**
     * Read from the package manager at construction, so a missing package would fail when the
     * object is created.
     */
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // Links without the marker are returned unchanged.
        if (!url.contains("param=1")) return url
        val uriBuilder = url.toUri().buildUpon()
        uriBuilder.appendQueryParameter("OS", OS_ANDROID)
        uriBuilder.appendQueryParameter("OSVersion", androidVersion)
        uriBuilder.appendQueryParameter("appID", packageName)
        uriBuilder.appendQueryParameter("webviewName", "reading")
        uriBuilder.appendQueryParameter("locale", locale)
        // The width and height divided by display density and truncated, so 1080x2400 pixels at
        // density 2.5 gives "432x960".
        uriBuilder.appendQueryParameter("dimension", getDimension(context))
        uriBuilder.appendQueryParameter("appToken", appToken.getToken(AppToken.Usage.WEBVIEW))
        // Formatted with the US locale so the year, month and day digits don't depend on the
        // device locale.
        uriBuilder.appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
        uriBuilder.appendQueryParameter("cid", cid)
        return uriBuilder.build().toString()
    }

    /**
     *   ^(othermobileurl)/apphtml/htmlview/
     *       (#TabAlias#)/(Locale)/(DeviceWidth)/(isTablet)/(OSVersion)/(AppId)/
     *       (AppVersion)/(AnonymousUser)/(IssueDate)/(#PubCid#)/(#IssueCid#)
     */
    fun webContentUrl(
        pageName: NavigationTab,
        newspaper: Publication?,
        width: Int? = null
    ): String {
        // Left empty for a device account. Otherwise it is the account number's text, which
        // becomes "null" when there is no default service.
        val anonymousUser: String
        val service = serviceManager.defaultService

        if (service?.isDeviceAccount == true) {
            anonymousUser = ""
        } else {
            anonymousUser = service?.accountNumber.toString()
        }
        val issueDate = newspaper?.latestIssueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }.orEmpty()
        // Falls back to parentCid when publisher is null, and to an empty string when there is no
        // publication.
        val publisher = newspaper?.publisher ?: newspaper?.parentCid.orEmpty()
        val cId = newspaper?.cid.orEmpty()
        // A given width is turned into density-independent units alone, so 1000 at density 2.0
        // gives "500". Without a width, the full screen "WxH" is used.
        val dimension = width?.let { i: Int ->
            (i / density).toInt().toString()
        } ?: getDimension(context)
        return buildString {
            append("https://www.newsstand.example/apphtml/htmlview/")
            append("${pageName.value}/")
            append("$locale/")
            append("$dimension/")
            // The isTablet segment is always 1 here.
            append("1/")
            append("$androidVersion/")
            append("$packageName/")
            append("$appVersionName/")
            // An empty value still adds its slash, which leaves an empty path segment.
            append("$anonymousUser/")
            append("$issueDate/")
            append("$publisher/")
            append("$cId/")
        }
    }

    private fun getDimension(context: Context): String {
        val size = context.getRealScreenSize()
        val width = (size.x / density).toInt()
        val height = (size.y / density).toInt()
        return "${width}x${height}"
    }

    companion object {
        const val OS_ANDROID = "1"
    }
}
