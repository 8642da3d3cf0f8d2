/*
 * A provider that opens the authorization page outside the app instead of in the in-app dialog.
 * showAuthDialog stores the callback and request key, then launches the URL, whose extra returnUrl
 * is built from the app's scheme and deeplink host resources. The outcome arrives later through
 * onActivityResult, which reads the same extras as AuthDialogCallback.onSuccess and reports to the
 * stored callback. showAuthDialog must therefore run before a result is delivered; otherwise there
 * is no key and nothing is reported.
 */
package app.login.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import app.DraviNoApp
import app.books2.ClientConfig
import app.oauth.ServiceProvider
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import java.util.ArrayList

class ExternalBrowserAuthProvider(
        code: String,
        title: String,
        onboardingTitle: String
) : AuthProvider(code, title, onboardingTitle) {
    /**
     * Set by showAuthDialog and not cleared in this class, so each later onActivityResult reports
     * to the most recent callback with the most recent key.
     */
    @JvmField
    var callback: ServiceProvider.SignInCallback? = null
    @JvmField
    var key: String? = null

    override fun getContentDescription(context: Context) = "FT"

    override fun getColorRes() = R.color.library_color

    override fun getIconRes() = R.drawable.ic_library

    override fun getLoginBackgroundRes() = R.color.library_login_bg

    override fun getLoginBackgroundColorRes() = R.color.library_login_bg

    override fun getIdIconRes() = R.drawable.ic_library_id_icon

    override fun getTextColorRes() = R.color.colorOnPrimary

    override fun buildAuthUri(
            context: Activity,
            service: Service,
            userId: String?,
            key: String,
            configAction: ClientConfig.ConfigAction,
            linkToCurrentAccount: Boolean,
            command: String?
    ): Uri {
        return super.buildAuthUri(
                context,
                service,
                userId,
                key,
                configAction,
                linkToCurrentAccount,
                command
        )
            .buildUpon()
            .appendQueryParameter(
                "returnUrl",
                "${context.getString(R.string.scheme)}://${
                    context.getString(
                        R.string.deeplink_host
                    )
                }"
            )
            .build()
    }

    override fun showAuthDialog(
            activity: Activity,
            url: String,
            key: String,
            callback: ServiceProvider.SignInCallback
    ) {
        this.callback = callback
        this.key = key
        activity.openInCustomTabs(url)
    }

    /**
     * requestCode and resultCode are not checked. Missing data yields an empty bundle, so the user
     * counts as not new. An error_code query parameter on the returned URI, whatever its value,
     * turns the result into onError.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val bundle = data?.extras ?: Bundle()
        if (bundle.getString("directive", "") == "1") {
            DraviNoApp.getExistingInstance().licenseRepository.setRequiresLogin(true)
        }
        val isUserNew = bundle.getString("isUserNew", "False").equals("True", true)
            || bundle.getString("IsUserNew", "False").equals("True", true)
        key?.let { key ->
            if (data?.data?.queryParameterNames?.contains("error_code") == true) {
                callback?.onError("An unexpected error occurred")
            } else {
                callback?.onSuccess(key, isUserNew)
            }
        }
    }

    /**
     * Keeps only the URL handlers that also answer the Custom Tabs service action, then picks a
     * launch mode. Firefox without Chrome gets a plain VIEW intent, Chrome gets a Custom Tab
     * pinned to Chrome, and anything else, including no supporting browser, gets an unpinned
     * Custom Tab. For example, when both Firefox and Chrome are present, Chrome is chosen.
     */
    private fun Activity.openInCustomTabs(url: String?) {
        val activity = this
        val packageManager = activity.packageManager

        // Checks whether the device has any Custom Tabs enabled browsers that support Custom Tabs.
        val resolvedActivityList =
                packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0)

        val packages = ArrayList<ResolveInfo>()
        for (resolveInfo in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(resolveInfo.activityInfo.packageName)
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packages.add(resolveInfo)
            }
        }

        // Gets all package names from a list of ResolveInfos.
        val packagesNames = packages.map { it.activityInfo.packageName }

        when {
            // The device has Firefox, but doesn't have Chrome.
            packagesNames.contains("org.mozilla.firefox") && !packagesNames.contains("com.android.chrome") ->
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                })
            packagesNames.contains("com.android.chrome") ->
                CustomTabsIntent.Builder().build().apply {
                    intent.setPackage("com.android.chrome")
                }.launchUrl(this, Uri.parse(url))
            else ->
                // Lets the system choose the browser for the Custom Tab.
                CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
        }
    }
}
