/*
 * Holds a font weight as a number from 1 to 1000 and rejects any other value when it is built.
 * Ordering, equality and hash all use only that number, so they agree with one another. The
 * companion offers named weights and an ascending list of the nine weights from 100 to 900.
 */
package app.font

class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // Example: `FontWeight(0)` and `FontWeight(1001)` both throw, and `FontWeight(1000)` is
        // accepted.
        if (weight !in 1..1000) {
            throw IllegalArgumentException("Font weight can be in range [1, 1000]. Current value: $weight")
        }
    }

    override fun compareTo(other: FontWeight): Int {
        return weight.compareTo(other.weight)
    }

    override fun toString(): String = "FontWeight(weight=$weight)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false

        if (weight != other.weight) return false

        return true
    }

    override fun hashCode(): Int {
        // Equal weights give equal hashes, which keeps `equals` and `hashCode` consistent.
        return weight
    }

    companion object {
        val Light = FontWeight(300)
        val Regular = FontWeight(400)
        /**
         * `Normal` is the same instance as `Regular`, and `Medium` is the same instance as
         * `Medium500`.
         */
        val Normal = Regular
        val Medium500 = FontWeight(500)
        val Medium = Medium500
        val SemiBold = FontWeight(600)

        /**
         * The named constants are reused here, so the 300–600 entries are the very same instances,
         * in steps of 100.
         */
        val weights: List<FontWeight> = listOf(FontWeight(100), FontWeight(200), Light, Normal, Medium, SemiBold, FontWeight(700), FontWeight(800), FontWeight(900))
    }
}
