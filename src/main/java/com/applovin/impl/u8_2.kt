package com.applovin.impl

import app.article3.ArticleImageGalleryFragment
import app.oauth.OAuthDialog
import app.player.RadioFragment

/**
 * Posted work chosen by [kind]; [target] must match the type that kind casts to.
 */
class u8_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The answer to "text to speech not installed": the voice data installer opens, and
            // its result (request 10000) counts as installed.
            6 -> (target as RadioFragment).installTtsData(10000)
            8 -> {
                // The sign-in page closed itself without naming editions: done, as
                // "app:close-webview" is.
                val dialog = target as OAuthDialog
                dialog.authFinished = true
                dialog.listener.onSuccess(null)
                dialog.dismiss()
            }
            10 -> {
                // Slideshow step: the next image shows, and the step is armed again while more
                // than one image remains after it.
                val fragment = target as ArticleImageGalleryFragment
                fragment.navigate(1)
                val handler = fragment.mainHandler
                handler.removeCallbacks(this)
                val pager = fragment.binding.articleGallery
                if (pager.currentItem + 1 < fragment.pageCount - 1) {
                    handler.postDelayed(this, 950L)
                }
            }
        }
    }
}
