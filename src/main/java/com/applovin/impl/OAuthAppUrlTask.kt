package com.applovin.impl

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.oauth.OAuthDialog
import timber.log.Timber

/**
 * Posted work chosen by [kind]: 5 opens an app address the sign-in page asked for, in this app.
 */
class OAuthAppUrlTask(
    @JvmField val target: Any?,
    @JvmField val cids: String?,
    @JvmField val appUrl: String?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        if (kind != 5) return
        val dialog = target as OAuthDialog
        // The page is done with sign-in once it hands over to the app.
        dialog.authFinished = true
        dialog.dismiss()
        if (TextUtils.isEmpty(appUrl)) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
            .setPackage(dialog.context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!TextUtils.isEmpty(cids)) {
            intent.putExtra("cids", cids)
        }
        try {
            dialog.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }
}
