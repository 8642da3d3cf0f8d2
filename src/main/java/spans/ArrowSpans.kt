package spans

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * The text with each arrow (→) drawn in the colour [colorRes], so a "from → to" pair reads at a
 * glance; text without an arrow comes back unchanged.
 */
fun applyArrowSpan(context: Context, text: String, colorRes: Int): CharSequence {
    val spannable = SpannableString(text)
    val color = context.getColor(colorRes)
    var index = text.indexOf('→')
    while (index >= 0) {
        spannable.setSpan(ForegroundColorSpan(color), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        index = text.indexOf('→', index + 1)
    }
    return spannable
}
