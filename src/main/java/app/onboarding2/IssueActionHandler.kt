/*
 * Connects PublicationSelector callbacks to an onboarding fragment. Thumbnails load through the
 * fragment's activity into a BitmapTarget, and taps and selection checks use the view model's
 * newspaper selection, so each IssueInfo must be a Publication.
 */
package app.onboarding2

import app.bitmap.SizeSteps
import app.bitmap.ThumbnailRequest
import app.core.IssueInfo
import app.onboarding.BitmapCallback
import app.onboarding.PublicationSelector
import com.evsanor.dravino.android.core.catalog.Publication
import publications.BitmapTarget

class IssueActionHandler(
    private val fragment: OemOnboardingFragment,
    private val keepOpen: Boolean
) : PublicationSelector.Callbacks {

    override fun onImageReady(
        thumbnailRequest: ThumbnailRequest,
        callback: BitmapCallback
    ) {
        // With no activity the request is dropped, and the callback is not invoked.
        val activity = fragment.activity ?: return
        // Reading the view model fails while it is not yet initialised
        fragment.viewModel
        // A positive priority is snapped with SizeSteps.snapLarge and becomes the target size;
        // zero or below gives Int.MIN_VALUE.
        thumbnailRequest!!.loadWithActivity(activity).into(
            BitmapTarget(
                callback,
                if (thumbnailRequest.priority > 0) SizeSteps.snapLarge(thumbnailRequest.priority) else Int.MIN_VALUE
            )
        )
    }

    override fun onPublicationTapped(publication: IssueInfo) {
        fragment.viewModel.toggleNewspaperSelection(publication as Publication, keepOpen)
    }

    override fun isPublicationSelected(publication: IssueInfo): Boolean {
        return fragment.viewModel.selectedNewspapers.contains(publication as Publication)
    }
}
