/*
 * Builds an onboarding publication grid cell entirely in code. It stacks a rounded image
 * container, holding the thumbnail and an overlay with a subscribe button, above a two-line name
 * label; a rotated "free" ribbon is added when the build configuration enables it. The cell starts
 * on a shared placeholder logo; setBitmap swaps in a real image and resetImage restores the
 * placeholder. Both methods flip hasIssueImage, which adds state_with_image to the drawable state
 * so children that duplicate parent state can restyle, and every drawable state change runs the
 * press-scale animation.
 */
package com.evsanor.dravino.android.onboarding

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.animation.AnimatorSetCallback
import app.DraviNoApp
import app.onboarding.CellFadeListener
import app.onboarding.PressScaleAnimator
import app.onboarding.ThumbnailConfig
import ch.laregione.app.R
import com.evsanor.dravino.android.view.PRImageView
import com.evsanor.dravino.android.view.RoundedCornerStyle
import com.evsanor.dravino.android.view.RoundedFrameLayout
import androidx.core.content.res.ResourcesCompat
import kotlin.math.cos
import app.util.dpToPx

class PublicationCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AnimatorSetCallback {

    companion object {
        /**
         * A single ThumbnailConfig is shared by every cell as the placeholder, with alpha 128 and
         * a 64dp size, so changing it affects all cells at once.
         */
        @JvmStatic
        val logoDrawable: ThumbnailConfig

        init {
            logoDrawable = ThumbnailConfig()
            logoDrawable.setAlpha(128)
            logoDrawable.size = 64.dpToPx
        }
    }

    lateinit var image: PRImageView
    private val imageContainer: RoundedFrameLayout
    private val imageOverlay: FrameLayout
    private val subscribeButton: AppCompatImageView
    private val pressScaleAnimator: PressScaleAnimator
    var ribbonView: AppCompatTextView? = null
    private val imageHeight: Int
    private val imageStateSet: IntArray

    lateinit var name: TextView

    /**
     * True while a real bitmap is shown; onCreateDrawableState reads it, and it changes only
     * through setHasIssueImage.
     */
    private var hasIssueImage = false

    init {
        // This height serves as the placeholder's minimum height and as the cap on a real bitmap's
        // height.
        imageHeight = resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)
        imageStateSet = intArrayOf(R.attr.state_with_image)

        pressScaleAnimator = PressScaleAnimator(this)

        orientation = VERTICAL
        gravity = Gravity.BOTTOM

        imageContainer = RoundedFrameLayout(context).apply {
            // The container, overlay, button and ribbon duplicate their parent's state, so
            // pressed, selected and with-image states reach all of their selectors down the chain.
            isDuplicateParentStateEnabled = true
            setCornerRadius(5.dpToPx, RoundedCornerStyle.RadiusUnit.ABSOLUTE)
        }

        image = PRImageView(context).apply {
            needFillVertically = false
            maxHeight = imageHeight
            setBackgroundColor(context.getColor(R.color.publication_onboarding_image_bg))
        }
        image.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        imageContainer.addView(image)

        imageOverlay = FrameLayout(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
        }
        imageOverlay.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageContainer.addView(imageOverlay)

        subscribeButton = AppCompatImageView(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
            setImageResource(R.drawable.publication_subscribe_selector)
            scaleType = ImageView.ScaleType.CENTER
        }

        val elevationShadow = 6.dpToPx
        imageContainer.elevation = elevationShadow.toFloat()

        val elevationSubscribeButton = 8.dpToPx
        subscribeButton.elevation = elevationSubscribeButton.toFloat()

        // The subscribe button is a 32dp square set 10dp in from the overlay's bottom-left corner.
        // Its 8dp elevation sits above the container's 6dp elevation.
        val sizeSubscribeButton = 32.dpToPx
        val marginSubscribeButton = 10.dpToPx
        val paramsSubscribeButton = FrameLayout.LayoutParams(sizeSubscribeButton, sizeSubscribeButton).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = marginSubscribeButton
            leftMargin = marginSubscribeButton
        }
        subscribeButton.layoutParams = paramsSubscribeButton
        imageOverlay.addView(subscribeButton)

        if (DraviNoApp.getInstance().appConfiguration.oemBuildParams.showFreeIcon) {
            ribbonView = AppCompatTextView(context).apply {
                isDuplicateParentStateEnabled = true
                text = context.getString(R.string.ribbon_free)
                setTextColor(Color.WHITE)
                setBackgroundColor(resources.getColor(R.color.dravino_main_green))
                maxLines = 1
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.MARQUEE

                val zElevation = 2.dpToPx
                elevation = zElevation.toFloat()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setAutoSizeTextTypeWithDefaults(AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                } else {
                    setAutoSizeTextTypeWithDefaults(AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                }
            }
            val paramsRibbon = 110.dpToPx
            val heightRibbon = 18.dpToPx
            val ribbonViewLayoutParams = FrameLayout.LayoutParams(paramsRibbon, heightRibbon)
            // A negative right margin equal to the ribbon's width places its left edge on the
            // overlay's right edge before any translation is applied.
            ribbonViewLayoutParams.rightMargin = -paramsRibbon
            ribbonViewLayoutParams.gravity = Gravity.RIGHT
            ribbonView!!.layoutParams = ribbonViewLayoutParams
            // Shift the ribbon, rotated by 45 degrees, so that it crosses the top-right corner
            val a = Math.toRadians(45.0)
            // b is negative, so l is negative as well. In dp terms, with a 110dp width and 18dp
            // height, l is about -77.8, h about 12.7, and with 5dp padding translationX is about
            // -60.1, which pulls the ribbon back left. translationY then lifts it by its own
            // height.
            val b = ribbonViewLayoutParams.rightMargin
            val l = cos(a) * b
            val h = cos(a) * heightRibbon
            val padding = 5.dpToPx
            ribbonView!!.translationX = (h + l + padding).toFloat()
            ribbonView!!.translationY = -heightRibbon.toFloat()
            // With the pivot at the top-left, the 45 degree rotation swings the ribbon clockwise
            // around its starting corner.
            ribbonView!!.pivotY = 0.0f
            ribbonView!!.pivotX = 0.0f
            ribbonView!!.rotation = 45.0f
            imageOverlay.addView(ribbonView)
        }

        imageContainer.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(imageContainer)

        // The cell starts on the placeholder. hasIssueImage is already false here, so
        // setHasIssueImage makes no state change.
        resetImage()

        name = TextView(context).apply {
            setLTRLayoutDirection(this)
            setTextColor(Color.WHITE)
            textSize = 14f
            ellipsize = TextUtils.TruncateAt.END
            typeface = ResourcesCompat.getFont(this.context, R.font.roboto_medium)
            maxLines = 2
            // Setting minLines and maxLines to 2 keeps every name exactly two lines tall, so cells
            // line up even when names are short.
            minLines = 2
            // This colour replaces the white set above.
            setTextColor(context.getColor(R.color.colorOnSecondary))
            val shX = 0f
            val shY = 2.dpToPx.toFloat()
            val radius = 4.dpToPx.toFloat()
            // ARGB black at alpha 0x7f, just under half opacity.
            val color = 0x7f000000
            setShadowLayer(radius, shX, shY, color)
        }
        name.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val padding = resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding)
        val paddingTop = 7.dpToPx
        name.setPadding(padding, paddingTop, padding, 0)
        addView(name)
    }

    override fun onAnimatorSetReady(animatorSet: AnimatorSet) {
        // Each ready animator set gets a CellFadeListener bound to this cell and to that set.
        animatorSet.addListener(CellFadeListener(
            this,
            animatorSet
        ))
    }

    private fun setHasIssueImage(hasIssueImage: Boolean) {
        // The drawable state is refreshed only on a real change, so repeated setBitmap or
        // resetImage calls don't re-run drawableStateChanged and its press animation.
        if (this.hasIssueImage != hasIssueImage) {
            this.hasIssueImage = hasIssueImage
            refreshDrawableState()
        }
    }

    private fun setLTRLayoutDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    fun resetImage() {
        image.adjustViewBounds = false
        image.minimumHeight = imageHeight
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageDrawable(logoDrawable)
        setHasIssueImage(false)
        // Skipping the selectors' transition animations makes the switch to the placeholder appear
        // at once.
        jumpDrawablesToCurrentState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // This runs on every drawable state change, including pressed, selected and the with-image
        // flag, so each refresh calls animatePress.
        pressScaleAnimator.animatePress()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (hasIssueImage) {
            // One extra slot is reserved so that mergeDrawableStates has room to copy
            // state_with_image into the array.
            val drawableState = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(drawableState, imageStateSet)
            return drawableState
        }
        return super.onCreateDrawableState(extraSpace)
    }

    fun setName(name: CharSequence) {
        this.name.text = name
    }

    fun setBitmap(bitmap: Bitmap) {
        // For a real bitmap, the bounds follow its aspect ratio, the minimum height is dropped,
        // and MATRIX leaves placement to the image matrix.
        image.adjustViewBounds = true
        image.minimumHeight = 0
        image.scaleType = ImageView.ScaleType.MATRIX
        image.setImageBitmap(bitmap)
        setHasIssueImage(true)
        jumpDrawablesToCurrentState()
    }

    override fun setSelected(selected: Boolean) {
        // The subscribe icon is switched directly only while the cell has no parent.
        // selectDrawable picks child 0 when selected and child 1 otherwise; a drawable of any
        // other type is left unchanged.
        if (parent == null) {
            val drawable = subscribeButton.drawable
            val animatedStateListDrawable =
                if (drawable is AnimatedStateListDrawable) drawable else null

            animatedStateListDrawable?.selectDrawable(if (selected) 0 else 1)
        }
        super.setSelected(selected)
    }
}
