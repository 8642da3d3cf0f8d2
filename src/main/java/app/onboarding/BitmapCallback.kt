/*
 * Forwards a bitmap to the completion only while the view still carries the captured tag.
 */
package app.onboarding

import android.graphics.Bitmap
import android.view.View

class BitmapCallback(
    private val view: View,
    private val tag: Int,
    private val completion: (Bitmap) -> Unit
) : (Bitmap) -> Unit {

    override fun invoke(image: Bitmap) {
        if (view.tag == tag) completion(image)
    }
}
