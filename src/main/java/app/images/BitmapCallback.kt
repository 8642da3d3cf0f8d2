/*
 * Displays each delivered bitmap in the host view holder's image view.
 */
package app.images

import android.graphics.Bitmap

class BitmapCallback (val host: PaymentOptionsAdapter.SingleIssueViewHolder): (Bitmap) -> Unit {
    override fun invoke(newImage: Bitmap) {
        host.imageView.setImageBitmap(newImage)
    }
}
