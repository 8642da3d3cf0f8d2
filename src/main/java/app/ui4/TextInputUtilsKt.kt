/*
 * View helpers for trimming the text of a text input layout, attaching a padding-saving insets
 * listener, and changing only the vertical margins of a view.
 */
package app.ui4

import android.view.View
import android.view.ViewGroup
import app.insets.CallbackViewPaddingSaver
import com.google.android.material.textfield.TextInputLayout
import androidx.core.view.ViewCompat

fun TextInputLayout?.getTrimmedText(): String {
    val isWhitespace = WhitespacePredicate.WHITESPACE
    val editText = this?.editText
    val text = editText?.text.toString()
    val length = text.length
    var start = 0
    var end = length - 1
    // First start skips whitespace, then end moves back; "  ab " ends with start 2 and end 3,
    // giving "ab", while all-whitespace text gives an empty string.
    var endedStart = false
    // strip leading and trailing characters up to U+0020
    while (start <= end) {
        val char = text[if (!endedStart) start else end]
        if (!endedStart) {
            val at = isWhitespace(char)
            if (!at) endedStart = true else start++
        } else {
            val at = isWhitespace(char)
            if (!at) break else end--
        }
    }
    return text.subSequence(start, end + 1).toString()
}

fun View.installInsetsListener() {
    val contentPaddingSaver = CallbackViewPaddingSaver(this)
    ViewCompat.setOnApplyWindowInsetsListener(this, contentPaddingSaver)
}

fun View.setMargins(top: Int? = null, bottom: Int? = null) {
    // Throws unless the view has MarginLayoutParams; a null argument keeps that margin unchanged.
    val lp = layoutParams as ViewGroup.MarginLayoutParams
    lp.apply {
        leftMargin = leftMargin
        this.topMargin = top ?: this.topMargin
        rightMargin = rightMargin
        this.bottomMargin = bottom ?: this.bottomMargin
    }
    // Reassigning the params makes the view request a new layout.
    this.layoutParams = lp
}
