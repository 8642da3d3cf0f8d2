package com.applovin.impl

import app.layout4.Article
import com.evsanor.dravino.android.NewspaperView

/**
 * Opens an article in the reader once the page set just before it is in place.
 */
class OpenArticleTask(@JvmField val view: NewspaperView, @JvmField val fromSession: Boolean, @JvmField val article: Article?) : Runnable {
    override fun run() {
        // Nothing opens once the reader is closing.
        if (!view.isFinishing) {
            view.openArticle(article)
        }
    }
}
