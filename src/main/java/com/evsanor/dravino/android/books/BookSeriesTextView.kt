/*
 * A text view styled for a series line with a trailing arrow, laid out like the author view. It
 * differs in its arrow tint and drawable padding, which come from series-specific resources. It is
 * also public, where the author and genre views are internal.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import ch.laregione.app.R

class BookSeriesTextView : AppCompatTextView {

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
        setTextAppearance(R.style.BookDetails_Author_Title)
        setTextColor(context.getColor(R.color.colorOnSecondary))
        val drawable = context.getDrawable(R.drawable.ic_book_details_next)?.apply {
            // The arrow tint comes from a series color resource while the text stays
            // colorOnSecondary, so the arrow and the text can differ in color.
            setTint(context.getColor(R.color.book_details_series_compound_drawable))
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        // The padding between the text and the arrow has its own dimension, apart from the author
        // view's.
        compoundDrawablePadding =
            context.resources.getDimensionPixelOffset(R.dimen.book_details_series_compound_drawable_padding)
        gravity = Gravity.CENTER
    }
}
