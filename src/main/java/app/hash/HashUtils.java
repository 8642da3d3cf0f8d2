package app.hash;

import com.google.common.hash.Hashing;

/**
 * Hash functions for the hotspot Bloom filter.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** 32-bit MurmurHash3 (x86) of the first length bytes, with the given seed. */
    public static int murmurHash(int length, byte[] bytes, int seed) {
        return Hashing.murmur3_32_fixed(seed).hashBytes(bytes, 0, length).asInt();
    }
}
