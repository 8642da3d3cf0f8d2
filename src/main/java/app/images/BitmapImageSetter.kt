/*
 * Passes a loaded bitmap into the single-issue cell's image view.
 */
package app.images

import android.graphics.Bitmap

class BitmapImageSetter(val holder: PaymentOptionsAdapter.SingleIssueViewHolder) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        holder.imageView.setImageBitmap(bitmap)
    }
}
