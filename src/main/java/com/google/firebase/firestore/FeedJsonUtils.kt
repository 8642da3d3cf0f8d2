package com.google.firebase.firestore

import app.feed.items.FeedItem
import com.google.gson.JsonArray
import io.reactivex.functions.Function
import logging.Logger

/**
 * A feed mapping step whose behaviour is picked by [kind], with [target] as its converter:
 * 5 - the section items of a feed page (a JSON array of blocks, their article data merged in) become
 * feed items, in order, each parsed by the converter; a block that can't be parsed is logged and left out.
 */
class FeedJsonUtils(@JvmField val target: Any?, @JvmField val kind: Int) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        val blocks = value as JsonArray
        val items = ArrayList<FeedItem>(blocks.size())
        for (block in blocks) {
            try {
                val item = i0_2.parseBlock(block.asJsonObject, false)
                if (item != null) {
                    items.add(item)
                }
            } catch (th: Throwable) {
                Logger.tag("FeedJsonUtils")
                Logger.logError(th)
            }
        }
        return items
    }
}
