package com.applovin.mediation.nativeAds

import android.view.View
import app.article3.ArticleImageGalleryFragment
import app.pageslider.PageThumbnailHolder
import app.pageslider.SectionAdapter
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView
import feed.HomeFragment
import onboarding.OnboardingFinishedFragment

/**
 * Click listener whose action is chosen by [kind]; [target] must match the type that kind casts
 * to.
 */
class a_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // A tap beside the gallery closes it, as the back key does.
            3 -> (target as ArticleImageGalleryFragment).requireActivity().onBackPressed()
            4 -> (target as CommentsThreadView).backHandler.run()
            6 -> (target as OnboardingFinishedFragment).dismiss()
            8 -> {
                // A tapped section opens the section's first page.
                val holder = v?.tag as? PageThumbnailHolder ?: return
                val pages = holder.pageState.pageNumbers
                if (pages.isNotEmpty()) {
                    (target as SectionAdapter).pageSliderData.reader?.setCurrentPage(pages[0], true)
                }
            }
            // The home toolbar's edit button opens the publication editor in edit mode.
            9 -> (target as HomeFragment).openPublicationsEditor(true)
            10 -> (target as SearchResultsArticlesAdapter).viewModelRef.get()?.loadMoreArticles()
        }
    }
}
