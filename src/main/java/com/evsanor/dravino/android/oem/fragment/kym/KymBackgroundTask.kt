/*
 * A Callable whose mode picks one of two jobs, with the three untyped arguments cast to the types
 * that job needs. Mode 0 reads cached tab content through KyMWebViewerLayout. Any other mode gives
 * a page layout to article items that lack one, preloads each layout's image with Glide, and
 * returns the third argument unchanged.
 */
package com.evsanor.dravino.android.oem.fragment.kym

import app.feed.ImageUrlBuilder
import app.feed.items.ArticleFeedItem
import app.homefeed2.BookmarksFeed
import app.ui3.NavigationTab
import app.DraviNoApp
import com.bumptech.glide.Glide
import java.util.concurrent.Callable

internal class KymBackgroundTask(private val subject: Any?, private val owner: Any?, private val payload: Any?, private val mode: Int) : Callable<Any?> {

    override fun call(): Any? {
        return when(mode) {
            0 -> KyMWebViewerLayout.readCachedContent(subject as NavigationTab, owner as KyMWebViewerLayout, payload as String)
            else -> {
                // These casts throw when the arguments don't match the types this mode expects.
                val result = subject as List<Any?>
                val bookmarksFeed = owner as BookmarksFeed
                val flowBlocks = payload as List<Any?>
                result.forEach { item ->
                    if (item is ArticleFeedItem) {
                        val article = item.article
                        if (article.layout == null) {
                            // If no page is chosen, the layout stays null and no image is
                            // preloaded. A chosen layout is stored on the article, so a later run
                            // skips that article.
                            bookmarksFeed.pageChooser?.selectPage(article)?.also {
                                article.layout = it
                                with(DraviNoApp.getExistingInstance().appContext) {
                                    Glide
                                            .with(this)
                                            .load(ImageUrlBuilder.buildOnlineUrl(it))
                                            .preload()
                                }
                            }
                        }
                    }
                }
                // The flow blocks come back untouched; only the articles in the first list are
                // changed.
                flowBlocks
            }
        }
    }
}
