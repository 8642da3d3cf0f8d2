package com.applovin.impl

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.oauth.OAuthDialog
import timber.log.Timber

/**
 * Posted work chosen by [kind]; [target] and [extra] must match the types that kind casts to.
 */
class t8_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                // The sign-in page asked for a link to open outside the app.
                val dialog = target as OAuthDialog
                val url = extra as String? ?: return
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    dialog.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e)
                }
            }
        }
    }
}
