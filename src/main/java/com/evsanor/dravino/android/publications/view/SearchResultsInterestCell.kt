/*
 * Draws an interest card: a name and a dimmed description over an optional cropped image, with a
 * background picked from eight drawables by a checksum of the name. init places a rounded image
 * container, whose image stays invisible until setBitmap, under a vertically centred column of two
 * text lines. setBitmap and resetImage switch the image on and off and toggle the custom
 * state_with_image, which onCreateDrawableState merges in so state-based drawables can react to
 * it. When the width is exact, the cell is measured as a square.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.feed.FeedViewHolderFactory
import ch.laregione.app.R
import com.evsanor.dravino.android.view.RoundedCornerStyle
import com.evsanor.dravino.android.view.RoundedFrameLayout
import java.util.zip.CRC32
import kotlin.math.absoluteValue

class SearchResultsInterestCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null

) : FrameLayout(context, attrs) {


    val name: TextView
    val description: TextView

    /**
     * Tracks whether a bitmap is shown and decides whether state_with_image is reported.
     */
    private var hasImage: Boolean = false

    private val imageStateSet = intArrayOf(R.attr.state_with_image)

    private val imageContainer = RoundedFrameLayout(context).apply {
        // The container copies the cell's drawable state, state_with_image included.
        isDuplicateParentStateEnabled = true
        setCornerRadius(FeedViewHolderFactory.dpToPx(10), RoundedCornerStyle.RadiusUnit.ABSOLUTE)
    }
    val image = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // A ColorDrawable foreground is drawn over the bitmap.
        foreground = ColorDrawable(0x79000000)
        visibility = View.INVISIBLE
    }

    /**
     * Refreshes the drawable state only when the flag actually changes.
     */
    private fun setHasIssueImage(value: Boolean) {
        if (hasImage != value) {
            hasImage = value
            refreshDrawableState()
        }
    }

    private fun View.setLTRLayoutDirection() {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Common style for both text lines: centred, at most two lines with an end ellipsis, with a
     * drop shadow; callers then adjust the colour or size.
     */
    fun createTextView(context: Context) = TextView(context).apply {
        this.setLTRLayoutDirection()
        val inset = FeedViewHolderFactory.dpToPx(5)
        setPadding(inset, 0, inset, FeedViewHolderFactory.dpToPx(2))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        isDuplicateParentStateEnabled = true
        setShadowLayer(
            FeedViewHolderFactory.dpToPx(4).toFloat(),
            0f,
            FeedViewHolderFactory.dpToPx(2).toFloat(),
            Color.argb(127, 0, 0, 0)
        )
    }


    init {
        // Starting background; setName replaces it with one chosen from the name.
        background = context.getDrawable(R.drawable.interest_search_card_bg1)
        imageContainer.addView(
            image,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        addView(
            imageContainer,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Starts without an image, so the visibility and the drawable state agree from the
        // beginning.
        resetImage()

        val textContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        name = createTextView(context).apply {
            setTextColor(context.getColor(R.color.white))
        }
        description = createTextView(context).apply {
            alpha = 0.5f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        val textLayoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textContainer.addView(name, textLayoutParams)
        textContainer.addView(description, textLayoutParams)
        addView(
            textContainer,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                this.gravity = Gravity.CENTER_VERTICAL
            }
        )

        val tv = TypedValue()
        // Passing true resolves references, so resourceId holds the theme's drawable for
        // selectable items.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)

        // The touch feedback background is set on the image container, not on the cell itself.
        imageContainer.setBackgroundResource(tv.resourceId)
    }

    fun resetImage() {
        image.visibility = View.INVISIBLE
        image.setImageDrawable(null)
        setHasIssueImage(false)
        // Skips state-change animations, so a reused cell switches at once.
        jumpDrawablesToCurrentState()
    }

    /**
     * Asks for one extra slot because mergeDrawableStates needs room for the appended state.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (hasImage) {
            val state =
                super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(state, imageStateSet)
            return state
        }
        return super.onCreateDrawableState(extraSpace)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // The width spec is also passed as the height spec; e.g. an exact 300px width yields a
            // 300x300 cell.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setBitmap(bitmap: Bitmap) {
        image.visibility = View.VISIBLE
        image.setImageBitmap(bitmap)
        setHasIssueImage(true)
        jumpDrawablesToCurrentState()
    }

    companion object {
        /**
         * setName indexes this list by checksum modulo its size, 8.
         */
        val cardBackgrounds = listOf<Int>(
            R.drawable.interest_search_card_bg1,
            R.drawable.interest_search_card_bg2,
            R.drawable.interest_search_card_bg3,
            R.drawable.interest_search_card_bg4,
            R.drawable.interest_search_card_bg5,
            R.drawable.interest_search_card_bg6,
            R.drawable.interest_search_card_bg7,
            R.drawable.interest_search_card_bg8
        )
    }

    /**
     * CRC32's value is a non-negative number below 2^32, so the remainder by 8 lies in 0..7, and
     * the same name always gets the same background.
     */
    fun setName(name: CharSequence) {
        this.name.text = name

        // Pick a stable background for the name from its CRC32
        background = context.getDrawable(
            cardBackgrounds[CRC32().apply { update(name.toString().toByteArray()) }.value.rem(cardBackgrounds.size)
                .toInt()
                .absoluteValue]
        )
    }
}
