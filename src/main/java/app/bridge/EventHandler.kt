package app.bridge

import app.gifts.GiftedIssueCampaignFragment
import io.reactivex.functions.Consumer

/**
 * Handles an event for a screen; kind 19: a gift campaign changed, so the gift campaign screen loads its campaign
 * anew.
 */
class EventHandler(@JvmField val target: Any, @JvmField val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        (target as GiftedIssueCampaignFragment).loadCampaign()
    }
}
