/*
 * Maps each screen where ads can appear to its string key in ad-unit JSON.
 */
package ads

enum class Placement(val placement: String) {

    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ORDER("order"),
    PAGE_0("page0"),
    PAGE_N1("pagenplus1"),
    ARTICLE("article");

    companion object {
        fun findByPlacement(placement: String): Placement {
            // Throws NoSuchElementException for an unknown key.
            return values().first { it.placement == placement }
        }
    }

}
