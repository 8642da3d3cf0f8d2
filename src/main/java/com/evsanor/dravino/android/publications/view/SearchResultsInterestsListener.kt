/*
 * Handles callbacks for the interests search results. A selected cover is loaded as a bitmap
 * through Glide into its cell. A filter change posts a home feed section for the chosen interest
 * and turns search off in the user settings.
 */
package com.evsanor.dravino.android.publications.view

import app.DraviNoApp
import app.layout4.Tag
import app.publications.ui.BitmapTarget
import app.publications.ui.InterestCellImageSetter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import android.graphics.Bitmap
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.publication.Interest

class SearchResultsInterestsListener(
    private val interestsView: SearchResultsInterestsView,
) : ViewListenerHolder.Callbacks {
    override fun onIssueSelected(url: String, index: Int, imageSetter: InterestCellImageSetter) {
        // The bitmap goes to a BitmapTarget built from the span index and the cell's image setter,
        // which was created for the cell's position.
        Glide.with(interestsView.context).asBitmap().load(url).into(BitmapTarget(index, imageSetter) as Target<Bitmap>)
    }

    override fun onFilterChanged(interest: Interest) {
        // Posts only while the view model is still referenced; the search-active setting is
        // cleared in either case.
        interestsView.viewModelRef.get()?.run {
            homeFeedSection.postValue(HomeFeedSection(Tag(interest.tagId, interest.tagName, 0.0)))
        }
        DraviNoApp.getExistingInstance().userSettings.setSearchActive(false)
    }
}
