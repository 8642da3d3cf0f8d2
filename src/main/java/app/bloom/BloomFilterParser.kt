/*
 * Parses comma-separated Bloom filter text into two integers and a Base64-decoded bit array, and
 * reports number or Base64 faults as InvalidObjectException.
 */
package app.bloom

import android.util.Base64
import java.io.InvalidObjectException

/**
 * Reads the text form of a Bloom filter: "hashCount,padding,bits" with the bit array in Base64.
 */
object BloomFilterParser {

    class Parsed(@JvmField val bits: ByteArray, @JvmField val padding: Int, @JvmField val hashCount: Int)

    @JvmStatic
    @Throws(InvalidObjectException::class)
    fun parse(text: String): Parsed {
        /**
         * The limit keeps any later comma inside the third part; blank text yields a single part
         * and fails the size check.
         */
        val parts = text.trim().split(',', limit = 3)
        if (parts.size != 3) {
            throw InvalidObjectException("Malformed bloom filter: $text")
        }
        /**
         * toInt throws NumberFormatException, which is an IllegalArgumentException, and so does
         * bad Base64, so one catch covers both.
         */
        try {
            val hashCount = parts[0].trim().toInt()
            val padding = parts[1].trim().toInt()
            val bits = Base64.decode(parts[2].trim(), Base64.DEFAULT)
            return Parsed(bits, padding, hashCount)
        } catch (e: IllegalArgumentException) {
            throw InvalidObjectException("Malformed bloom filter: ${e.message}")
        }
    }
}
