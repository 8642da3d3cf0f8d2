/*
 * A one-shot pre-draw listener. If the view still carries its tag, it builds a non-cacheable
 * thumbnail request sized to the view's width and hands it to the loader's listener with a
 * tag-checked callback.
 */
package app.onboarding

import android.graphics.Bitmap
import android.view.ViewTreeObserver
import app.bitmap.SizeSteps
import app.bitmap.ThumbnailRequest
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.view.PRImageView

internal class PreDrawImageLoad(
    private val view: PRImageView,
    private val tag: Int,
    private val loader: ImageLoader,
    private val issue: NewspaperInfo,
    private val completion: (Bitmap) -> Unit
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removed first so each load fires at most once, even when the tag no longer matches.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        if (view.tag == tag) {
            val request = ThumbnailRequest(issue).apply {
                priority = SizeSteps.snapLarge(view.width)
                isCacheable = false
            }
            val hashCode = issue.hashCode()
            view.tag = hashCode
            loader.listener?.onImageReady(request, BitmapCallback(view, hashCode, completion))
        }
        return true
    }
}
