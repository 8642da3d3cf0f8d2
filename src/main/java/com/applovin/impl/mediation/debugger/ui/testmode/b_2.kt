package com.applovin.impl.mediation.debugger.ui.testmode

import android.view.View
import app.article3.ArticleImageGalleryFragment
import app.channels.ChannelsFragment
import app.collection.CollectionFragment
import app.pageslider.PageSliderAdapter
import app.publications2.PublicationsListFragment
import authorization.AuthorizationFragment
import authorization.SocialNetworkEvent
import ch.laregione.app.R
import com.evsanor.dravino.android.pageslider.PageSliderPageView
import com.evsanor.dravino.android.publications.view.FeaturedPublicationsHeaderView
import com.google.android.material.textfield.TextInputLayout
import feed.HomeFragment

/**
 * Click listener whose action is chosen by [kind]; [target] must match the type that kind casts
 * to.
 */
class b_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as ChannelsFragment).finish()
            2 -> (target as CollectionFragment).onNavigateUp()
            // Retry on the publications list's loading status: the list loads again with its filter.
            3 -> (target as PublicationsListFragment).viewModel.refresh()
            6 -> (target as ArticleImageGalleryFragment).navigate(1)
            // "See all" on a featured header does what tapping the header does.
            8 -> (target as FeaturedPublicationsHeaderView).listener?.onHeaderTapped()
            10 -> {
                // Sends the password recovery for the name typed on the recovery page.
                val fragment = target as AuthorizationFragment
                val userName = fragment.view?.findViewById<TextInputLayout>(R.id.recovery_user_name)
                    ?.editText?.text?.toString()?.trim().orEmpty()
                fragment.viewModel.handleAction(SocialNetworkEvent.RecoveryAction(userName))
            }
            11 -> {
                // A tapped page in the slider becomes the reader's current page, and the slider's owner shows it.
                val page = v as? PageSliderPageView ?: return
                if (page.page != null) (target as PageSliderAdapter).initPageView(page)
            }
            // Retry on the home screen's loading status.
            12 -> (target as HomeFragment).viewModel.refresh()
        }
    }
}
