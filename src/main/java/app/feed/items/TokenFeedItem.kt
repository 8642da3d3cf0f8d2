/*
 * Feed entry of type 7 holding a gift campaign, with the token as its title.
 */
package app.feed.items

import app.social.GiftCampaign

class TokenFeedItem(@JvmField val payload: GiftCampaign?, @JvmField val token: String?) : FeedItem {

    override fun getType(): Int =
            7

    /**
     * Needs a payload; with a null payload the !! throws.
     */
    override fun getItemId(): Long =
            payload!!.campaignId.hashCode().toLong()

    override fun getTitle2(): String? = token
}
