/*
 * Flattens flow blocks into each ArticleFeedItem's article followed by its media items, if any;
 * every other block is dropped.
 */
package app.media

import app.feed.items.ArticleFeedItem

object FlowBlockFilter : Function1<List<Any?>, Any> {
    override fun invoke(flowBlocks: List<Any?>): Any {
        return flowBlocks.filterIsInstance(ArticleFeedItem::class.java)
            .flatMap { mutableListOf(it.article).apply { it.article.mediaItems?.let { addAll(it) } } }
    }
}
