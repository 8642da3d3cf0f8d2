// Stand-in for Compose's ParagraphStyle merge (androidx.compose.ui.text.ParagraphStyleKt fastMerge, compose ui-text 1.7.6) under its shrunk name,
// for the app's copy app.feed.ParagraphStyle: each value of the other style wins unless it is unspecified
// (Int.MIN_VALUE for the int-coded values, TextUnit.Unspecified for lineHeight, null for objects).
package a2

import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import app.feed.ParagraphStyle

object n_2 {
    private const val UNSPECIFIED = Int.MIN_VALUE

    @JvmStatic
    fun a(
        style: ParagraphStyle,
        textAlign: Int,
        textDirection: Int,
        lineHeight: Long,
        textIndent: TextIndent?,
        platformStyle: PlatformParagraphStyle?,
        lineHeightStyle: l2.f_2?,
        lineBreak: Int,
        hyphens: Int,
        textMotion: TextMotion?
    ): ParagraphStyle = ParagraphStyle(
        if (textAlign != UNSPECIFIED) textAlign else style.textAlign,
        if (textDirection != UNSPECIFIED) textDirection else style.textDirection,
        if (!r2.o_2.a(lineHeight, r2.o_2.b)) lineHeight else style.lineHeight,
        textIndent ?: style.textIndent,
        platformStyle ?: style.platformStyle,
        lineHeightStyle ?: style.lineHeightStyle,
        if (lineBreak != UNSPECIFIED) lineBreak else style.lineBreak,
        if (hyphens != UNSPECIFIED) hyphens else style.hyphens,
        textMotion ?: style.textMotion
    )
}
