/*
 * Builds a vertical LinearLayout column in code, one view per call, in the order the calls are
 * made. Each public method creates and styles a view (image, heading, paragraph, preference row
 * with a switch, or button) and passes it to add, which sets its width, gravity and top and bottom
 * margins. Only the outer padding is converted from dp; the other padding and margin values are
 * used as pixels.
 */
package ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

/**
 * Builds a dialog's content in code: a vertical column of views, each added below the last, with
 * [paddingDp] around the column. [layout] is the column.
 */
class LayoutBuilder(private val context: Context, paddingDp: Int) {

    val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // The padding is given in dp and converted with the display density: 16 dp at density 2.0
        // gives 32 px on each side.
        val padding = dp(paddingDp)
        setPadding(padding, padding, padding, padding)
    }

    /** A centred picture tinted [tint], [bottomPadding] px above the next view. */
    fun image(imageRes: Int, bottomPadding: Int, tint: Int) {
        val view = ImageView(context).apply {
            setImageResource(imageRes)
            imageTintList = ColorStateList.valueOf(tint)
        }
        add(view, Gravity.CENTER_HORIZONTAL, 0, bottomPadding)
    }

    /** A centred large heading in [textStyle] (a Typeface style). */
    fun title(textRes: Int, textStyle: Int, bottomPadding: Int, textColor: Int) {
        val view = TextView(context).apply {
            setText(textRes)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            // A style of 0 (Typeface.NORMAL) becomes bold, so the heading is bold unless another
            // style is asked for; any other style passes through as given.
            setTypeface(typeface, if (textStyle == 0) Typeface.BOLD else textStyle)
            gravity = Gravity.CENTER
        }
        add(view, Gravity.FILL_HORIZONTAL, 0, bottomPadding)
    }

    /** A centred paragraph; [spaceAbove] and [spaceBelow] are margins, [bottomPadding] its padding. */
    fun text(
        textRes: Int,
        textStyle: Int,
        bottomPadding: Int,
        textColor: Int,
        spaceAbove: Int = 0,
        spaceBelow: Int = 0
    ) {
        val view = TextView(context).apply {
            setText(textRes)
            setTextColor(textColor)
            setTypeface(typeface, textStyle)
            gravity = Gravity.CENTER
            // Here bottomPadding pads inside the text view, unlike the other methods, while
            // spaceAbove and spaceBelow become the view's margins.
            setPadding(0, 0, 0, bottomPadding)
        }
        add(view, Gravity.FILL_HORIZONTAL, spaceAbove, spaceBelow)
    }

    /** One preference: its title and caption beside a switch with id [switchId]. */
    fun preferences(
        title: String,
        caption: String,
        bottomPadding: Int,
        listener: CompoundButton.OnCheckedChangeListener,
        switchId: Int,
        textColor: Int
    ) {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        texts.addView(TextView(context).apply {
            text = title
            setTextColor(textColor)
            setTypeface(typeface, Typeface.BOLD)
        })
        texts.addView(TextView(context).apply {
            text = caption
            setTextColor(textColor)
        })
        // A zero width with weight 1 lets the text column take all the space the switch leaves,
        // which keeps the switch at the row's end.
        row.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(SwitchCompat(context).apply {
            id = switchId
            setOnCheckedChangeListener(listener)
        })
        add(row, Gravity.FILL_HORIZONTAL, 0, bottomPadding)
    }

    /** A full-width button with id [btnId]. */
    fun button(textRes: Int, textStyle: Int, bottomPadding: Int, listener: View.OnClickListener, btnId: Int = View.NO_ID) {
        val view = Button(context).apply {
            id = btnId
            setText(textRes)
            setTypeface(typeface, textStyle)
            setOnClickListener(listener)
        }
        add(view, Gravity.FILL_HORIZONTAL, 0, bottomPadding)
    }

    private fun add(view: View, gravity: Int, marginTop: Int, marginBottom: Int) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Only views centred horizontally, which is just the image, shrink to their content width;
        // every other gravity keeps the MATCH_PARENT width.
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        params.gravity = gravity
        params.topMargin = marginTop
        params.bottomMargin = marginBottom
        layout.addView(view, params)
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which rounds to 8.
     */
    private fun dp(value: Int): Int =
        Math.round(value * context.resources.displayMetrics.density)
}
