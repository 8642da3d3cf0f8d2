/*
 * Forwards banner action and dismiss events from the banners adapter to the listener currently set
 * on the BannersView; nothing happens while that listener is null.
 */
package com.evsanor.dravino.android.publications.view

import app.publications4.BannersAdapter

class BannersListenerAdapter(
    private val banners: BannersView,
) : BannersAdapter.BannerListener {
    override fun onBannerAction(id: String, actionLabel: String?) {
        banners.listener?.onBannerClicked(id, actionLabel)
    }

    override fun onBannerDismiss() {
        banners.listener?.onBannerDismissed()
    }
}
