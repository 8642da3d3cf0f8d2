package app.onboarding

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.DraviNoApp
import ch.laregione.app.R

/**
 * The placeholder a publication thumbnail shows while its image loads: the app's logo, [size]
 * pixels square (the whole bounds when 0), centred in the bounds and drawn with the alpha set.
 */
class ThumbnailConfig : Drawable() {

    /** Side of the logo in pixels; 0 fills the smaller side of the bounds. */
    var size: Int = 0
        set(value) {
            field = value
            invalidateSelf()
        }

    private var logoAlpha = 255

    private val logo: Drawable? by lazy {
        ContextCompat.getDrawable(DraviNoApp.getExistingInstance().appContext, R.drawable.splash_logo)?.mutate()
    }

    override fun draw(canvas: Canvas) {
        val drawable = logo ?: return
        val area = bounds
        val fit = minOf(area.width(), area.height())
        val side = if (size > 0) minOf(size, fit) else fit
        val left = area.centerX() - side / 2
        val top = area.centerY() - side / 2
        drawable.setBounds(left, top, left + side, top + side)
        drawable.alpha = logoAlpha
        drawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        logoAlpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = logoAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        logo?.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = size.takeIf { it > 0 } ?: -1

    override fun getIntrinsicHeight(): Int = size.takeIf { it > 0 } ?: -1
}
