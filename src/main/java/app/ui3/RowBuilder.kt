/*
 * Builds a vertical, clickable LinearLayout of centred rows (titles, body text, captions, images,
 * switch rows and buttons) for screens that read it back through layout or root. Each add call
 * creates one view and appends it to container at once, so the call order is the top-to-bottom
 * order on screen. Convenience methods such as addTitle, addCaption and addButton only rename or
 * combine arguments before delegating to addTitleText, addText, addButtonRow or
 * addMaybeLaterButton. Those build views through createTextView or createButton, and each child
 * gets its LayoutParams from createLayoutParams. Bit 8 of flags turns on a text shadow for text
 * views.
 */
package app.ui3

import android.content.Context
import app.feed.FeedViewHolderFactory
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import ch.laregione.app.R
import com.google.android.material.button.MaterialButton

public class RowBuilder(val context: Context, flags: Int) {
    /**
     * Tests the bit worth 8: flags 12 gives 12 and 8 = 8, so shadows are on; flags 4 gives 0, so
     * they are off.
     */
    val shadowEnabled: Boolean = flags and 8 != 0

    // Color.WHITE (-1) also serves as the "use the default color" marker in the add* methods
    val defaultColor: Int = Color.WHITE
    /**
     * Text colour for the maybe-later button only.
     */
    val accentColor: Int = context.getColor(R.color.dravino_main_green)
    val resources = context.resources
    val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // A clickable view consumes the touches that reach it, so taps on the container between
        // rows are not passed to views behind it.
        isClickable = true
    }

    /** The built rows (the container), as the banner screens read it. */
    val layout: LinearLayout get() = container
    /**
     * Same container as layout, under another name.
     */
    val root: LinearLayout get() = container

    /** A title row; [anchorPadding] is the space below it (as addImage's margin). */
    fun addTitle(title: Any, topMargin: Int, anchorPadding: Int = 0, textColor: Int = Color.WHITE, viewId: Int = 0) {
        // anchorPadding becomes the bottom margin and viewId the view id; a white textColor is
        // treated as the default colour.
        addTitleText(title, topMargin, bottomMargin = anchorPadding, color = textColor, tag = viewId)
    }

    /** A body text row placed [topPadding] lower than [topMargin]. */
    fun addText(text: Any, topMargin: Int, topPadding: Int, textColor: Int) {
        // The two top values are added: topMargin 16 with topPadding 8 gives a top margin of 24,
        // with no bottom margin and the default side margins.
        addText(text, topMargin + topPadding, bottomMargin = 0, color = textColor)
    }

    /** A caption row with its own side margins; [anchorPadding] is the space below it. */
    fun addCaption(text: Any, topMargin: Int, anchorPadding: Int = 0, marginLeft: Int = FeedViewHolderFactory.dp(8),
                   marginRight: Int = FeedViewHolderFactory.dp(8), viewId: Int = 0) {
        // No colour is passed, so the caption uses defaultColor.
        addText(text, topMargin, bottomMargin = anchorPadding, leftMargin = marginLeft, rightMargin = marginRight, tag = viewId)
    }

    /** The primary button, its click running [action]. */
    fun addButton(textId: Int, topMargin: Int, anchorPadding: Int = 0, action: () -> Unit, id: Int) {
        // Each call wraps action in a new OnClickListener.
        addButtonRow(textId, topMargin, anchorPadding, View.OnClickListener { action() }, id)
    }

    /** The primary button, its click handled by [listener]. */
    fun addButton(textId: Int, topMargin: Int, anchorPadding: Int, listener: View.OnClickListener, buttonId: Int) {
        addButtonRow(textId, topMargin, anchorPadding, listener, buttonId)
    }

    /** The "maybe later" link under the primary button, its click running [action]. */
    fun addLinkButton(action: () -> Unit, id: Int) {
        // Same button as addSecondaryButton; this overload only adapts a lambda to a listener.
        addMaybeLaterButton(View.OnClickListener { action() }, id)
    }

    /** The secondary ("maybe later") button under the primary one. */
    fun addSecondaryButton(listener: View.OnClickListener, buttonId: Int) {
        addMaybeLaterButton(listener, buttonId)
    }

    fun addTitleText(
        titleText: Any,
        topMargin: Int,
        bottomMargin: Int = 0,
        textSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
        customTypeface: Typeface? = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
        color: Int = Color.WHITE,
        horizontalGravity: Int = Gravity.CENTER_HORIZONTAL,
        tag: Int = 0
    ) {
        // A null customTypeface falls back to bold sans-serif. Titles fill the width with no side
        // margins and no width cap.
        container.addView(
            createTextView(
                titleText,
                textSize = textSize,
                customTypeface = customTypeface ?: Typeface.create(
                    Typeface.SANS_SERIF,
                    Typeface.BOLD
                ),
                color = if (color == Color.WHITE) defaultColor else color,
                horizontalGravity = horizontalGravity,
                topMargin = topMargin,
                bottomMargin = bottomMargin,
                leftMargin = 0,
                rightMargin = 0,
                maxWidth = 0,
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                viewId = tag
            )
        )
    }

    /**
     * When maxWidth is positive, the width switches from MATCH_PARENT to WRAP_CONTENT so the
     * maxWidth cap can take effect. Side margins default to FeedViewHolderFactory.dp(8).
     */
    fun addText(
        text: Any,
        topMargin: Int,
        bottomMargin: Int = 0,
        color: Int = Color.WHITE,
        horizontalGravity: Int = Gravity.CENTER_HORIZONTAL,
        leftMargin: Int = FeedViewHolderFactory.dp(8),
        rightMargin: Int = FeedViewHolderFactory.dp(8),
        maxWidth: Int = 0,
        textSize: Float = resources.getDimensionPixelSize(R.dimen.default_text_size)
            .toFloat(),
        tag: Int = 0
    ) {
        // Body text uses normal-weight sans-serif; only size, colour, gravity and layout vary per
        // call.
        container.addView(
            createTextView(
                text,
                textSize = textSize,
                customTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
                color = if (color == Color.WHITE) defaultColor else color,
                horizontalGravity = horizontalGravity,
                topMargin = topMargin,
                bottomMargin = bottomMargin,
                leftMargin = leftMargin,
                rightMargin = rightMargin,
                maxWidth = maxWidth,
                width = if (maxWidth > 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                viewId = tag
            )
        )
    }

    fun addImage(
        resId: Int,
        topMargin: Int = 0,
        color: Int = Color.WHITE
    ) {
        // The image keeps its own size; topMargin is applied as the space below it, not above.
        val image = AppCompatImageView(context).apply {
            setImageResource(resId)
            layoutParams =
                createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    topMargin = 0,
                    bottomMargin = topMargin,
                    leftMargin = 0,
                    rightMargin = 0
                )
            // Only a non-white colour tints the image, so passing Color.WHITE leaves the
            // drawable's own colours.
            if (color != Color.WHITE) setColorFilter(color)
        }
        container.addView(image)
    }

    fun addSwitchRow(
        title: String,
        description: String,
        topMargin: Int,
        listener: CompoundButton.OnCheckedChangeListener,
        tag: Int,
        textColor: Int
    ) {
        // Inflated against container for its layout parameters but not attached; the row is added
        // at the end of this method.
        val switchCompatWithTitle = LayoutInflater.from(context)
            .inflate(
                R.layout.switch_compat_with_title,
                container,
                false
            )
        val switch =
            switchCompatWithTitle.findViewById<SwitchCompat>(R.id.switch_compat_with_title_switchcompat)
        val titleText =
            switchCompatWithTitle
                .findViewById<TextView>(R.id.switch_compat_with_title_title)
        val descriptionText =
            switchCompatWithTitle
                .findViewById<TextView>(R.id.switch_compat_with_title_description)
        val descriptionTextContainer =
            switchCompatWithTitle
                .findViewById<View>(R.id.switch_compat_with_title_description_container)
        // Tapping the description area toggles the switch, which also fires the checked-change
        // listener set below.
        descriptionTextContainer.setOnClickListener { switch.toggle() }

        titleText.text = title
        descriptionText.text = description

        // Color.WHITE keeps the colours from the inflated layout rather than setting white.
        if (textColor != Color.WHITE) {
            titleText.setTextColor(textColor)
            descriptionText.setTextColor(textColor)
        }

        // Empty on and off labels mean the switch carries no text.
        switch.textOn = ""
        switch.textOff = ""
        switch.setOnCheckedChangeListener(listener)

        // A zero tag keeps the switch id from the layout; any other value replaces it, so lookups
        // by the layout id no longer find it.
        if (tag != 0) {
            switch.id = tag
        }

        // The row has a fixed width of FeedViewHolderFactory.dp(328) and is centred by createLayoutParams. The
        // topMargin argument becomes the bottom margin.
        switchCompatWithTitle.layoutParams = createLayoutParams(
            width = FeedViewHolderFactory.dp(328),
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            topMargin = 0,
            bottomMargin = topMargin,
            leftMargin = 0,
            rightMargin = 0
        )
        container.addView(switchCompatWithTitle)
    }

    fun addButtonRow(
        textId: Int,
        topMargin: Int,
        bottomMargin: Int = 0,
        listener: View.OnClickListener,
        viewId: Int
    ) {
        // Primary button: fixed 280 by 52 dp, text in defaultColor, styled by the theme's
        // materialButtonStyle attribute; bottomMargin sets the space below it.
        val button = createButton(
            textId = textId,
            styleId = R.attr.materialButtonStyle,
            textSize = resources.getDimensionPixelSize(R.dimen.default_text_size)
                .toFloat(),
            color = defaultColor,
            topMargin = topMargin,
            bottomMargin = bottomMargin,
            width = FeedViewHolderFactory.dp(280),
            height = FeedViewHolderFactory.dp(52),
            viewId = viewId,
            listener = listener
        )
        container.addView(button)
    }

    fun addMaybeLaterButton(
        listener: View.OnClickListener,
        viewId: Int
    ) {
        // The maybe-later button always shows the maybe_later string, uses the borderless button
        // style and accent colour, and has no margins, so it sits directly under the row before
        // it.
        val button = createButton(
            textId = R.string.maybe_later,
            styleId = R.attr.borderlessButtonStyle,
            textSize = resources.getDimensionPixelSize(R.dimen.default_text_size)
                .toFloat(),
            color = accentColor,
            topMargin = 0,
            bottomMargin = 0,
            width = FeedViewHolderFactory.dp(280),
            height = FeedViewHolderFactory.dp(52),
            viewId = viewId,
            listener = listener
        )
        container.addView(button)
    }

    /**
     * Returns the button unattached; addButtonRow and addMaybeLaterButton add it to container.
     */
    fun createButton(
        textId: Int,
        styleId: Int,
        textSize: Float,
        @ColorInt color: Int,
        topMargin: Int,
        bottomMargin: Int,
        width: Int,
        height: Int,
        viewId: Int,
        listener: View.OnClickListener
    ): MaterialButton {
        // The style argument is a theme attribute, so the button's look comes from whatever style
        // the current theme assigns to it.
        return MaterialButton(
            context,
            null,
            styleId
        ).apply {
            id = viewId
            setTextColor(color)
            setText(textId)
            // Pixel units, because the default sizes are read with getDimensionPixelSize; a scaled
            // unit here would scale the value twice.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            layoutParams = createLayoutParams(width, height, topMargin, bottomMargin, 0, 0)
            setOnClickListener(listener)
        }
    }

    /**
     * Builds but does not add the view; callers add it to container.
     */
    fun createTextView(
        text: Any,
        textSize: Float,
        customTypeface: Typeface,
        @ColorInt color: Int,
        horizontalGravity: Int,
        topMargin: Int,
        bottomMargin: Int,
        leftMargin: Int,
        rightMargin: Int,
        maxWidth: Int,
        width: Int,
        height: Int,
        viewId: Int
    ): AppCompatTextView = AppCompatTextView(
        context
    ).apply {
        id = viewId
        setTextColor(color)
        // Only an Int resource id or a String is shown; any other type, such as a SpannableString,
        // leaves the view empty.
        when (text) {
            is Int -> setText(text) // Handle int res ID
            is String -> setText(text) // Handle string
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        typeface = customTypeface

        gravity = horizontalGravity

        // Only LEFT or START align text to the view start; any other gravity, END and RIGHT
        // included, centres the text alignment.
        textAlignment = when (horizontalGravity) {
            Gravity.LEFT, Gravity.START -> View.TEXT_ALIGNMENT_VIEW_START
            else -> View.TEXT_ALIGNMENT_CENTER
        }

        // Width comes from the caller: titles pass MATCH_PARENT, and addText passes WRAP_CONTENT
        // once maxWidth is positive.
        layoutParams = createLayoutParams(
            width,
            height,
            topMargin,
            bottomMargin,
            leftMargin,
            rightMargin
        )
        // Only cap the width when a positive maxWidth was given
        if (maxWidth > 0) {
            this.maxWidth = maxWidth
        }

        // Only text views get this shadow; buttons from createButton never do.
        if (shadowEnabled) {
            // Blur radius FeedViewHolderFactory.dp(4), vertical offset FeedViewHolderFactory.dp(2), black at alpha 51 of 255
            // (about 20%).
            setShadowLayer(FeedViewHolderFactory.dp(4).toFloat(), 0f, FeedViewHolderFactory.dp(2).toFloat(), Color.argb(51, 0, 0, 0))
        }
    }

    companion object {
        /**
         * Margins are taken as pixels; callers convert with FeedViewHolderFactory.dp where needed.
         */
        fun createLayoutParams(
            width: Int,
            height: Int,
            topMargin: Int,
            bottomMargin: Int,
            leftMargin: Int,
            rightMargin: Int
        ): LinearLayout.LayoutParams {
            return LinearLayout.LayoutParams(
                width,
                height
            ).apply {
                this.topMargin = topMargin
                this.bottomMargin = bottomMargin
                this.leftMargin = leftMargin
                this.rightMargin = rightMargin
                // Every row is centred horizontally inside the vertical container, whatever its
                // width.
                this.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
