package app.firestore

import app.lambdas.IndexedLambda
import io.grpc.Status as k0_2
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.protobuf.ByteString
import io.grpc.StatusException
import java.security.SecureRandom
import java.util.Comparator

object Strings {
    private val ID_GENERATOR: SecureRandom = SecureRandom()

    @JvmField
    val SHARED_LAMBDA: IndexedLambda = IndexedLambda(11)

    @JvmStatic
    fun toHex(bytes: ByteString): String {
        // Lowercase hex, two digits per byte, so bytes 0x0A, 0xFF become "0aff".
        val result = StringBuilder(2 * bytes.size())
        for (i in 0 until bytes.size()) {
            // Masking undoes sign extension, so a byte of -1 yields 255 rather than a negative
            // digit.
            val b: Int = bytes.byteAt(i).toInt() and 255
            result.append(Character.forDigit(b ushr 4, 16))
            result.append(Character.forDigit(b and 15, 16))
        }
        return result.toString()
    }

    @JvmStatic
    fun compareInts(left: Int, right: Int): Int {
        return if (left < right) -1 else if (left > right) 1 else 0
    }

    @JvmStatic
    fun compareDoubleToLong(doubleValue: Double, longValue: Long): Int {
        // NaN orders before every long.
        if (java.lang.Double.isNaN(doubleValue)) {
            return -1
        } else if (doubleValue < Long.MIN_VALUE.toDouble()) {
            return -1
        } else if (doubleValue >= Long.MAX_VALUE.toDouble()) {
            return 1
        }

        // Cast the double to long for second level of comparison, if based on this cast the double is
        // equal to the long still check for precision is lost (e.g. large long values as doubles).
        val longCast: Long = doubleValue.toLong()
        val cmp: Int = java.lang.Long.compare(longCast, longValue)
        if (cmp != 0) {
            return cmp
        }

        // When the truncated value ties, the fraction decides: 2.5 against 2 truncates to 2, then
        // 2.5 > 2.0 returns 1.
        return doubleValue.compareTo(longValue)
    }

    @JvmStatic
    fun compareBytes(left: ByteArray?, right: ByteArray?): Int {
        // Unsigned lexicographic order; on a shared prefix the shorter array sorts first. Both
        // arguments must be non-null.
        val len: Int = Math.min(left!!.size, right!!.size)
        for (i in 0 until len) {
            val leftByte: Int = (left[i].toInt() and 0xFF)
            val rightByte: Int = (right[i].toInt() and 0xFF)

            if (leftByte < rightByte) {
                return -1
            } else if (leftByte > rightByte) {
                return 1
            }
        }
        return compareInts(left.size, right.size)
    }

    @JvmStatic
    fun compareByteStrings(left: ByteString?, right: ByteString?): Int {
        // Same ordering as compareBytes: unsigned bytes, then length.
        val len: Int = Math.min(left!!.size(), right!!.size())
        for (i in 0 until len) {
            val leftByte: Int = left.byteAt(i).toInt() and 0xFF
            val rightByte: Int = right.byteAt(i).toInt() and 0xFF

            if (leftByte < rightByte) {
                return -1
            } else if (leftByte > rightByte) {
                return 1
            }
        }
        return compareInts(left.size(), right.size())
    }

    @JvmStatic
    fun compareUtf8(left: String?, right: String?): Int {
        var i: Int = 0
        while (i < left!!.length && i < right!!.length) {

            val leftCodePoint: Int = left.codePointAt(i)
            val rightCodePoint: Int = right.codePointAt(i)

            if (leftCodePoint != rightCodePoint) {
                if (leftCodePoint < 0x80 && rightCodePoint < 0x80) {
                    // ASCII case: compare the code points directly.
                    return Integer.compare(leftCodePoint, rightCodePoint)
                }
                // UTF-8 has the property that sorting by code-point is the same as sorting by UTF-8 byte
                // encoding, so compare these code-points as if comparing that format.
                val leftEncoded: ByteString = ByteString.copyFrom(left.substring(i, i + Character.charCount(left.codePointAt(i))).toByteArray())
                val byteCompare: Int = compareByteStrings(leftEncoded, ByteString.copyFrom(right.substring(i, i + Character.charCount(right.codePointAt(i))).toByteArray()))
                if (byteCompare != 0) {
                    return byteCompare
                } else {
                    // The strings have different code-points, but the same UTF-8 byte-string encoding.
                    // This happens for unpaired high surrogates (0xD800-0xDBFF) and low surrogates
                    // (0xDC00-0xDFFF), which have invalid UTF-8 and thus normalize to the same thing.
                    return Integer.compare(leftCodePoint, rightCodePoint)
                }
            }
            // Advance past the shared code point.
            i += Character.charCount(leftCodePoint)
        }
        // Prefix case: the shorter string orders first.
        return Integer.compare(left.length, right!!.length)
    }

    @JvmStatic
    fun <T> nextOrNull(iterator: MutableIterator<T?>?): T? {
        // A null element looks like exhaustion, so iterators given to the merge must not yield
        // nulls.
        return if (iterator!!.hasNext()) iterator.next() else null
    }

    // Walks two sorted iterators together; elements found only on one side go to that side's consumer.
    @JvmStatic
    fun <T> mergeSortedIterators(
            left: MutableIterator<T?>?, right: MutableIterator<T?>?,
            comparator: Comparator<in T>,
            onlyInRight: ItemConsumer<T>,
            onlyInLeft: ItemConsumer<T>) {
        var a: T? = nextOrNull(left)
        var b: T? = nextOrNull(right)
        // Both iterators must be sorted by the same comparator for one-sided elements to be
        // detected.
        while (a != null || b != null) {
            val compare: Int
            if (a == null) {
                // An exhausted left side compares greater, so the rest of the right side all goes
                // to onlyInRight.
                compare = 1
            } else if (b == null) {
                compare = -1
            } else {
                compare = comparator.compare(a, b)
            }

            if (compare > 0) {
                onlyInRight.accept(b as T)
                b = nextOrNull(right)
            } else if (compare < 0) {
                onlyInLeft.accept(a as T)
                a = nextOrNull(left)
            } else {
                // Equal elements exist on both sides, so neither consumer is called and both
                // advance.
                a = nextOrNull(left)
                b = nextOrNull(right)
            }
        }
    }

    @JvmStatic
    fun repeatWithSeparator(separator: String?, text: CharSequence?, n: Int): StringBuilder {
        val sb = StringBuilder()
        if (n != 0) {
            sb.append(text)
            for (i in 1 until n) {
                sb.append(separator as CharSequence?)
                sb.append(text)
            }
        }
        return sb
    }

    @JvmStatic
    fun toFirestoreException(status: k0_2): FirebaseFirestoreException {
        // The message and cause come from the StatusException, and message!! throws if it has
        // none.
        val exception = StatusException(status)
        return FirebaseFirestoreException(exception.message!!, FirebaseFirestoreException.Code.fromValue(status.code.value()), exception)
    }
}
