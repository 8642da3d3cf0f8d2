/*
 * Binary searches over the first length elements of sorted int or long arrays, plus shared empty
 * arrays.
 */
package collection

@Suppress("MemberVisibilityCanBePrivate")
object ArraySearch {
    @JvmField
    val emptyObjects = arrayOfNulls<Any>(0)
    @JvmField
    val emptyLongs = LongArray(0)
    @JvmField
    val emptyInts = IntArray(0)

    /**
     * Searches values[0 until length], which must be ascending, and returns the match index or the
     * inverted insertion point. Example: for [2, 5, 9] and value 6, lo ends at 2, so the result is
     * -3.
     */
    @JvmStatic
    fun binarySearchInts(values: IntArray, length: Int, value: Int): Int {
        var lo = 0
        var hi = length - 1
        while (lo <= hi) {
            // Infix ushr binds looser than +, so this is (lo + hi) ushr 1, which stays correct
            // even if the sum overflows Int.
            val mid = lo + hi ushr 1
            val midVal = values[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

    /**
     * Same search as binarySearchInts, over a LongArray.
     */
    @JvmStatic
    fun binarySearchLongs(values: LongArray, length: Int, value: Long): Int {
        var lo = 0
        var hi = length - 1
        while (lo <= hi) {
            val mid = lo + hi ushr 1
            val midVal = values[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

}
