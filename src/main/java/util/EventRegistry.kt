package util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Text helpers of the translation dialogs.
 */
object EventRegistry {

    /** The text in the given colour (a colour resource), for titles and language pairs. */
    @JvmStatic
    fun colorizeText(context: Context, text: CharSequence?, colorRes: Int): CharSequence {
        val spannable = SpannableString(text ?: "")
        spannable.setSpan(ForegroundColorSpan(context.getColor(colorRes)), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
