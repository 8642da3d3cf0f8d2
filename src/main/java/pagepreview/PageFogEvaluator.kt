/*
 * Animates a clear window over a page preview. For each animation fraction it interpolates a
 * rectangle, redraws the bitmap as a dimmed overlay with a rounded cutout there, and invalidates
 * the ImageView so the new fog shows.
 */
package pagepreview

import android.animation.TypeEvaluator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.widget.ImageView

class PageFogEvaluator(
    val pagePreviewFog: ImageView,
    val pageBitmap: Bitmap
) : TypeEvaluator<RectF> {

    override fun evaluate(fraction: Float, startValue: RectF, endValue: RectF): RectF {
        // Each edge's offset is truncated to a whole pixel by toInt; for example, start left 10,
        // end left 30 and fraction 0.33 give 10 + 6 = 16.
        val l = startValue.left + ((endValue.left - startValue.left) * fraction).toInt()
        val t = startValue.top + ((endValue.top - startValue.top) * fraction).toInt()
        val r = startValue.right + ((endValue.right - startValue.right) * fraction).toInt()
        val b = startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction).toInt()
        val rect = RectF(l, t, r, b)
        val path = Path()
        path.addRoundRect(rect, 4f, 4f, Path.Direction.CW)
        //Now we can paint in new ClipOut roundRect area
        val canvas = Canvas(pageBitmap)
        //We clear fog before
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.clipOutPath(path)
        //This correspond to your semi-transparent overlay color out of rect
        canvas.drawARGB(0x88, 0, 0, 0)
        pagePreviewFog.invalidate()
        return rect
    }
}
