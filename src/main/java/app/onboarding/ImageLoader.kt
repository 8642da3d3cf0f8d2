/*
 * Tags an image view with the issue's hash code and defers loading to its next pre-draw pass, when
 * the listener fetches the thumbnail; retagging the view voids earlier requests.
 */
package app.onboarding

import android.graphics.Bitmap
import app.bitmap.ThumbnailRequest
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.view.PRImageView

class ImageLoader {
    interface Listener {
        fun onImageReady(request: ThumbnailRequest, callback: BitmapCallback)
    }

    var listener: Listener? = null

    fun loadImage(view: PRImageView, issue: NewspaperInfo, completion: (Bitmap) -> Unit) {
        val tag = issue.hashCode()
        view.tag = tag
        view.viewTreeObserver.addOnPreDrawListener(PreDrawImageLoad(view, tag, this, issue, completion))
    }
}
