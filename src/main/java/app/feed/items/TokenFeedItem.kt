package app.feed.items

import app.social.GiftCampaign

class TokenFeedItem(val payload: GiftCampaign?, val token: String) : FeedItem {

    override val type: Int
        get() = 7

    override val itemId: Long
        get() = payload!!.campaignId.hashCode().toLong()

    override fun getTitle2(): String? = token
}
