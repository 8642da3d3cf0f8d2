/*
 * A text view styled in code for an author line with a trailing arrow. Each constructor lets the
 * superclass read its XML attributes, then runs applyStyle, so the code styling is applied over
 * anything those attributes set.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import ch.laregione.app.R

internal class BookAuthorTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle()
    }

    private fun applyStyle() {
        // The text appearance is set before the color, so colorOnSecondary wins over any color the
        // appearance style carries.
        setTextAppearance(R.style.BookDetails_Author_Title)
        setTextColor(context.getColor(R.color.colorOnSecondary))
        // When the drawable cannot be loaded, the tint step is skipped and a null end drawable is
        // passed below.
        val drawable = context.getDrawable(R.drawable.ic_book_details_next)?.apply {
            setTint(context.getColor(R.color.colorOnSecondary))
        }
        // The arrow goes in the right slot, sized to its own intrinsic width and height.
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        compoundDrawablePadding =
            context.resources.getDimensionPixelOffset(R.dimen.book_details_author_compound_drawable_padding)
        gravity = Gravity.CENTER
    }
}
