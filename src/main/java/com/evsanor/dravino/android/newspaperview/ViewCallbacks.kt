package com.evsanor.dravino.android.newspaperview

import app.gifts.GiftedIssueCampaignFragment
import app.social.GiftCampaign
import com.bumptech.glide.Glide
import io.reactivex.functions.Consumer

/**
 * Consumer of view updates; kind picks what target and argument hold.
 * Kind 4: a gift campaign screen (target) and its campaign (argument); each campaign update loads
 * the campaign's image into the screen's cover view (userCustomLogo, where TaskCallback.showImages puts the cover).
 */
class ViewCallbacks(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Consumer<Any?> {

    override fun accept(update: Any?) {
        when (kind) {
            4 -> {
                val fragment = target as GiftedIssueCampaignFragment
                val campaign = argument as GiftCampaign
                // A screen whose view is gone has nothing to show the image in.
                val activity = fragment.activity ?: return
                Glide.with(activity).load(campaign.coverFileId).into(fragment.userCustomLogo)
            }
        }
    }
}
