package filter

import app.bloom.BloomFilterParser
import java.io.InvalidObjectException

/**
 * A Bloom filter as the service sends it: the bit array, the number of unused bits at its end and
 * the number of hash functions. [bitCount] is the number of bits in use.
 */
class BloomFilterData(
    @JvmField val bits: ByteArray,
    @JvmField val padding: Int,
    @JvmField val hashCount: Int
) {
    @JvmField
    val bitCount: Long = bits.size * 8L - padding

    companion object {
        /** Checks a parsed filter: padding 0 to 7 (0 for an empty array) and no negative count. */
        @JvmStatic
        @Throws(InvalidObjectException::class)
        fun from(parsed: BloomFilterParser.Parsed): BloomFilterData {
            if (parsed.padding < 0 || parsed.padding > 7) {
                throw InvalidObjectException("Invalid padding: ${parsed.padding}")
            }
            if (parsed.hashCount < 0) {
                throw InvalidObjectException("Invalid hash count: ${parsed.hashCount}")
            }
            if (parsed.bits.isEmpty() && (parsed.padding != 0 || parsed.hashCount != 0)) {
                throw InvalidObjectException("Expected padding and hash count of 0 for an empty filter")
            }
            if (parsed.bits.isNotEmpty() && parsed.hashCount == 0) {
                throw InvalidObjectException("Invalid hash count: 0")
            }
            return BloomFilterData(parsed.bits, parsed.padding, parsed.hashCount)
        }
    }
}
