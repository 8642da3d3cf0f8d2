package app.feed

/**
 * Provides fine-grained control of how certain paragraphs of text are displayed.
 *
 * @param textAlign The alignment of text within lines of a paragraph.
 * @param textDirection The algorithm to be used to resolve the final text direction:
 * Left To Right or Right To Left.
 * @param lineHeight The line height within the paragraph.
 * @param textIndent The indentation of the paragraph.
 * @param platformStyle Platform specific [ParagraphStyle] parameters.
 * @param lineHeightStyle The configuration for the behavior of the lineHeight property.
 * @param lineBreak The line breaking configuration for the text.
 * @param hyphens The configuration of hyphenation in a paragraph.
 * @param textMotion The text motion of a paragraph.
 */
class ParagraphStyle(
    val textAlign: Int,
    val textDirection: Int,
    val lineHeight: Long,
    val textIndent: androidx.compose.ui.text.style.TextIndent?,
    val platformStyle: androidx.compose.ui.text.PlatformParagraphStyle?,
    val lineHeightStyle: l2.f_2?,
    val lineBreak: Int,
    val hyphens: Int,
    val textMotion: androidx.compose.ui.text.style.TextMotion?
) {
    /**
     * lineHeight must equal r2.o_2.b or hold a value of at least zero. Otherwise construction
     * throws IllegalStateException with the value in the message.
     */
    init {
        check(
            r2.o_2.a(lineHeight, r2.o_2.b) || r2.o_2.c(lineHeight) >= 0.0f
        ) {
            "lineHeight can't be negative (${r2.o_2.c(lineHeight)})"
        }
    }

    /**
     * A null other returns this same instance; otherwise every field of other is passed to
     * a2.n_2.a together with this.
     */
    fun merge(other: ParagraphStyle?): ParagraphStyle {
        if (other == null) return this

        return a2.n_2.a(
            this,
            other.textAlign,
            other.textDirection,
            other.lineHeight,
            other.textIndent,
            other.platformStyle,
            other.lineHeightStyle,
            other.lineBreak,
            other.hyphens,
            other.textMotion
        )
    }

    /**
     * Int and Long fields holding encoded values are compared through their helper functions
     * rather than ==. When a field is added, update equals, hashCode and toString together so that
     * equal styles keep equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParagraphStyle) return false

        if (!l2.h.a(this.textAlign, other.textAlign)) return false
        if (!l2.j_2.a(
                this.textDirection,
                other.textDirection
            )
        ) return false
        // hashCode hashes the raw Long, so equality here must agree with that.
        if (!r2.o_2.a(lineHeight, other.lineHeight)) return false
        if (this.textIndent != other.textIndent) return false
        if (this.platformStyle != other.platformStyle) return false
        if (this.lineHeightStyle != other.lineHeightStyle) return false
        if (this.lineBreak != other.lineBreak) return false
        if (!l2.d_2.a(
                this.hyphens,
                other.hyphens
            )
        ) return false
        if (this.textMotion != other.textMotion) return false

        return true
    }

    /**
     * Mixes fields in the same order as equals, using the usual multiplier 31; nullable fields
     * contribute 0 when null.
     */
    override fun hashCode(): Int {
        var result = this.textAlign.hashCode()
        result = 31 * result + this.textDirection.hashCode()
        result = 31 * result + lineHeight.hashCode()
        result = 31 * result + if (textIndent != null) textIndent.hashCode() else 0
        result = 31 * result + (platformStyle?.hashCode() ?: 0)
        result = 31 * result + (lineHeightStyle?.hashCode() ?: 0)
        result = 31 * result + this.lineBreak.hashCode()
        result = 31 * result + this.hyphens.hashCode()
        result = 31 * result + (textMotion?.hashCode() ?: 0)
        return result
    }

    /**
     * Encoded values are rendered through their helper functions rather than as raw numbers.
     */
    override fun toString(): String {
        return "ParagraphStyle(" +
                "textAlign=${l2.h.b(textAlign)}, " +
                "textDirection=${l2.j_2.b(textDirection)}, " +
                "lineHeight=${r2.o_2.d(lineHeight)}, " +
                "textIndent=$textIndent, " +
                "platformStyle=$platformStyle, " +
                "lineHeightStyle=$lineHeightStyle, " +
                "lineBreak=${l2.e_2.a(lineBreak)}, " +
                "hyphens=${l2.d_2.b(hyphens)}, " +
                "textMotion=$textMotion" +
                ")"
    }
}
