/*
 * Maps each ad slot to the string key used for it in ad-unit JSON.
 */
package ads

enum class AdPosition(val position: String) {

    TOP("top"),
    TOPFIXED("topfixed"),
    INLINE("inline"),
    BOTTOM("bottom"),
    INTERSTITIAL("interstitial");

    companion object {
        fun findByPosition(position: String): AdPosition {
            // Throws NoSuchElementException when no entry has the given key.
            return values().first { it.position == position }
        }
    }
}
