package hint

/**
 * A view that supplies the hint for text editors placed inside it.
 */
interface HintProvider {
    fun getHintText(): CharSequence?
}
