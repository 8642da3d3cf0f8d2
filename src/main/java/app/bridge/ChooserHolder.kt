package app.bridge

import app.core.OrderHelper
import app.feed.items.FeedItem
import app.homefeed2.HomeFeedViewModel
import app.player.RadioEvent
import app.player.RadioFragment
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.google.firebase.firestore.i0_2
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import events.Event
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import logging.Logger
import menu.StorageItem

/**
 * A callback whose behaviour is picked by [kind], acting on [controller]:
 * 1 - the order flow started from the radio player was closed: when the issue was opened, playback goes on;
 * 2 - the font size item of an article flow's menu was picked: asks the flow for the font sizes;
 * 6 - a page of a profile feed arrived (JSON): keeps the page token for the next page and builds its feed items;
 * 7 - the stored catalog of an offline service was read: the catalog updater may load again;
 * 18 - the issue chosen on the payment screen of an order: the order helper loads that issue;
 * 19 - holds the device authorization controller whose service choice it shows.
 */
class ChooserHolder(@JvmField val controller: Any?, @JvmField val kind: Int) :
    Function<Any, Any?>, Consumer<Any>, StorageItem.FilterListener, OrderHelper.DismissCallback {

    override fun apply(value: Any): Any? {
        return when (kind) {
            6 -> feedItems(controller as HomeFeedViewModel, value as JsonElement)
            else -> {
                (controller as CatalogUpdater).itemsLoading = false
                value
            }
        }
    }

    /**
     * A feed page is `{"meta": {"lastToken": ...}, "items": [...]}` (a bare array is read as the items);
     * the last token is where the next page starts. Blocks that can't be parsed are logged and left out.
     */
    private fun feedItems(feed: HomeFeedViewModel, json: JsonElement): List<FeedItem> {
        var items: JsonArray? = null
        if (json.isJsonArray) {
            items = json.asJsonArray
        } else if (json.isJsonObject) {
            val page = json.asJsonObject
            val meta = if (page.has("meta") && page.get("meta").isJsonObject) page.getAsJsonObject("meta") else page
            val token = meta.get("lastToken")
            if (token != null && !token.isJsonNull) {
                feed.lastToken = token.asString
            }
            val array = page.get("items")
            if (array != null && array.isJsonArray) {
                items = array.asJsonArray
            }
        }
        val result = ArrayList<FeedItem>()
        if (items != null) {
            for (element in items) {
                try {
                    val item = i0_2.parseBlock(element.asJsonObject, false)
                    if (item != null) {
                        result.add(item)
                    }
                } catch (th: Throwable) {
                    Logger.tag("ProfileFeed")
                    Logger.logError(th)
                }
            }
        }
        return result
    }

    override fun accept(value: Any) {
        val helper = controller as OrderHelper
        val key = value as OrderHelper.IssueKey
        helper.setIssue(key.service, key.name)
        helper.loadIssue()
    }

    override fun onSelected(position: Int) {
        FlowFragment.postEvent(controller as FlowFragment, Event.Action.FontSize)
    }

    override fun onDismiss(isIssueOpened: Boolean) {
        if (isIssueOpened) {
            (controller as RadioFragment).dispatchViewAction(RadioEvent.Resume)
        }
    }
}
