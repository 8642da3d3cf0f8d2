/*
 * Each add* companion function creates one view, applies only the settings passed as non-zero, and
 * appends the view through the private add, which gives it its layout params. The card therefore
 * shows its parts in the order the calls are made. Each function returns the new view so the
 * caller can keep it or change it further.
 */
package cards

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds the recommended-interests card in code: a vertical LinearLayout that the add* calls fill
 * top to bottom. Sizes are in pixels. A zero size, margin, colour or id, or a null typeface, leaves
 * that setting at the view's default; the trailing `defaults` of each call is the mask of the
 * parameters the caller left at their defaults, which those zero values already stand for.
 */
class RecommendedCardBuilder(val context: Context, val defaults: Int) {

    val layout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * A width of 0 or less makes the child fill the card's width, and the height always wraps the
     * content. The margins are set as passed, so 0 gives no margin.
     */
    private fun add(view: View, marginTop: Int, marginBottom: Int, width: Int) {
        val params = LinearLayout.LayoutParams(
            if (width > 0) width else LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = marginTop
        params.bottomMargin = marginBottom
        layout.addView(view, params)
    }

    companion object {
        @JvmStatic
        fun addTitle(
            builder: RecommendedCardBuilder, text: Int, marginTop: Int, marginBottom: Int, textSize: Float,
            typeface: Typeface?, color: Int, maxLines: Int, id: Int, defaults: Int
        ): TextView {
            val view = TextView(builder.context)
            view.setText(text)
            if (textSize > 0f) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // A null typeface makes the title bold.
            view.typeface = typeface ?: Typeface.DEFAULT_BOLD
            if (color != 0) view.setTextColor(color)
            if (maxLines > 0) view.maxLines = maxLines
            if (id != 0) view.id = id
            builder.add(view, marginTop, marginBottom, 0)
            return view
        }

        @JvmStatic
        fun addText(
            builder: RecommendedCardBuilder, text: Int, marginTop: Int, marginBottom: Int, color: Int,
            maxLines: Int, gravity: Int, textStyle: Int, width: Int, textSize: Float, id: Int, defaults: Int
        ): TextView {
            val view = TextView(builder.context)
            view.setText(text)
            if (color != 0) view.setTextColor(color)
            if (maxLines > 0) view.maxLines = maxLines
            if (gravity != 0) view.gravity = gravity
            // The style is applied on top of the view's current typeface, so it adds bold or
            // italic rather than replacing the font.
            if (textStyle != 0) view.setTypeface(view.typeface, textStyle)
            // COMPLEX_UNIT_PX reads textSize as raw pixels, not scaled sp; for example, 42f gives
            // 42 pixels at any screen density.
            if (textSize > 0f) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            if (id != 0) view.id = id
            builder.add(view, marginTop, marginBottom, width)
            return view
        }

        @JvmStatic
        fun addImage(builder: RecommendedCardBuilder, image: Int, marginTop: Int, marginBottom: Int, defaults: Int): ImageView {
            val view = ImageView(builder.context)
            view.setImageResource(image)
            view.adjustViewBounds = true
            builder.add(view, marginTop, marginBottom, 0)
            (view.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            return view
        }

        @JvmStatic
        fun addButton(
            builder: RecommendedCardBuilder, text: Int, marginTop: Int, marginBottom: Int,
            listener: View.OnClickListener?, id: Int, defaults: Int
        ): Button {
            val view = Button(builder.context)
            view.setText(text)
            view.setOnClickListener(listener)
            if (id != 0) view.id = id
            builder.add(view, marginTop, marginBottom, 0)
            (view.layoutParams as LinearLayout.LayoutParams).width = LinearLayout.LayoutParams.WRAP_CONTENT
            return view
        }
    }
}
