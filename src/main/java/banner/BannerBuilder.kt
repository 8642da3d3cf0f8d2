/*
 * Builds a horizontal banner in code. Each add method appends its view to root, so the order of
 * the calls sets the order on screen. The first title or description also inserts a vertical text
 * column at that point, so later texts stack inside it while icons and buttons sit beside it.
 * Padding and margins are given in dp and turned into pixels; text sizes are taken as pixels
 * already.
 */
package banner

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds a banner in code: an icon, a title, a description and buttons in a row, with
 * [paddingDp] around them. [root] is the banner.
 */
class BannerBuilder(private val context: Context, paddingDp: Int) {

    val root = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        // dp are turned into pixels and rounded: 16 dp at density 2.625 gives 42 px.
        val padding = Math.round(paddingDp * context.resources.displayMetrics.density)
        setPadding(padding, padding, padding, padding)
    }

    private val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Set by the first text, so a banner with no texts never gets an empty column.
     */
    private var textsAdded = false

    fun addIcon(iconRes: Int) {
        root.addView(ImageView(context).apply {
            setImageResource(iconRes)
            // The icon is only decoration, so screen readers skip it.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        })
    }

    /** The title, [textSize] in pixels. */
    fun addTitle(text: Int, textSize: Int, textColor: Int) {
        addText(TextView(context).apply {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            setTextColor(textColor)
            // Passing the current typeface keeps its font family and only adds bold.
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        })
    }

    /** The description below the title, [textSize] in pixels. */
    fun addDescription(text: Int, textSize: Int, descriptionColor: Int) {
        addText(TextView(context).apply {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            setTextColor(descriptionColor)
        })
    }

    fun addPrimaryButton(text: Int, textSize: Int, clickListener: (View) -> Unit, viewId: Int) {
        root.addView(Button(context).apply {
            id = viewId
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            setOnClickListener(clickListener)
        })
    }

    fun addCloseButton(clickListener: (View) -> Unit, viewId: Int) {
        root.addView(ImageButton(context).apply {
            id = viewId
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            contentDescription = context.getString(android.R.string.cancel)
            // Removing the default button background leaves just the close icon.
            background = null
            setOnClickListener(clickListener)
        })
    }

    private fun addText(view: TextView) {
        if (!textsAdded) {
            textsAdded = true
            // A width of 0 with weight 1 makes the text column take all the width the icon and
            // buttons leave free.
            root.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = Math.round(8 * context.resources.displayMetrics.density)
            })
        }
        texts.addView(view)
    }
}
