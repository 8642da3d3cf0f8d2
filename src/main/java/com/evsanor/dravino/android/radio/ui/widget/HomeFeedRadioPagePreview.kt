/*
 * Shows a home-feed article's cover image in the radio page preview, with a flat translucent black
 * fog over the whole preview instead of the parent's cut-out around the article. showArticle
 * clears both views, builds a cover URL only when the article references an issue, and queues a
 * disk image load with a delayed view action.
 */
package com.evsanor.dravino.android.radio.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import app.bitmap.DiskImageLoadTask
import app.bitmap.ImageLoaderManager
import app.core.CoverUrlBuilder
import app.cover.ArticleCoverRequest
import app.issue.ArticleItem
import logging.Logger
import app.tasks.DelayedViewAction

class HomeFeedRadioPagePreview(context: Context) : RadioPagePreview(context) {
    override fun updateFog() {
        try {
            fogBitmap?.recycle()
            // The fog is recycled and rebuilt at preview size on every call. If creation throws,
            // for example before layout when the size is zero, the fog is cleared and nothing is
            // drawn.
            fogBitmap = Bitmap.createBitmap(pagePreview.width, pagePreview.height, Bitmap.Config.ARGB_8888)
        } catch (t: Throwable) {
            Logger.ErrorLogger.logError(t)
            pagePreviewFog.setImageBitmap(null)
            return
        }
        fogBitmap?.let { fogBitmap ->
            val canvas = Canvas(fogBitmap)
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR)
            canvas.drawARGB(0x88, 0x00, 0x00, 0x00)

            pagePreviewFog.setImageBitmap(fogBitmap)
        }
    }

    override fun showArticle(article: ArticleItem) {
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val path = if (article.sourceArticle?.issueRef != null) {
            CoverUrlBuilder().buildUrlFrom(ArticleCoverRequest(article))
        } else {
            null
        }

        val action = DelayedViewAction(this, 15)
        ImageLoaderManager.getInstance().submit(DiskImageLoadTask(pagePreview, path, action))
    }

    companion object {
        const val DEFAULT_INDEX2 = 0
    }
}
