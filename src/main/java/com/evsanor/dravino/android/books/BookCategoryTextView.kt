/*
 * A text view styled as a genre chip. Each constructor lets the superclass apply its attributes,
 * then runs applyStyle, which sets padding, background and text appearance on top of them.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ch.laregione.app.R

internal class BookCategoryTextView : AppCompatTextView {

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
        // Both offsets are whole pixels, rounded down from the dimension resources.
        val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding)
        val veticalPadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding)
        // The left and right padding are equal, as are the top and bottom.
        setPadding(horizontalPadding, veticalPadding, horizontalPadding, veticalPadding)
        // The chip background replaces any background given in the layout attributes.
        background = context.getDrawable(R.drawable.background_book_details_genre)
        setTextAppearance(R.style.BookDetails_Genre_Title)
    }
}
