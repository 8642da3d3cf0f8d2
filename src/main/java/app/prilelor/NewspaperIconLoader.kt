/*
 * Loads a newspaper thumbnail for an activity and a size in dp. The size is snapped with
 * SizeSteps.snapLarge to set the request priority, caching is turned off, and the result goes into
 * a ViewModelBitmapTarget for the view model.
 */
package app.prilelor

import android.app.Activity
import app.bitmap.SizeSteps
import app.bitmap.ThumbnailRequest
import com.evsanor.dravino.android.mylibrary.NewspaperInfo

internal class NewspaperIconLoader(
    private val newspaperInfo: NewspaperInfo,
    private val viewModel: PaymentViewModel
) : Function2<Activity, Int, Unit> {
    override fun invoke(glideRequest: Activity, sizeInDp: Int) {
        val request = ThumbnailRequest(newspaperInfo).apply {
            this.priority = SizeSteps.snapLarge(sizeInDp)
            this.isCacheable = false
        }.loadWithActivity(glideRequest)
        request.into(ViewModelBitmapTarget(viewModel))
    }
}
