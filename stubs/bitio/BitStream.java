// Stand-in for com.google.zxing.common.BitArray (ZXing, not served) under the name the vendored barcode encoder (app/encoding) gives it: a growable row of bits.
package bitio;

public final class BitStream {
    /** Number of bits held. */
    public int size;
    private boolean[] bits = new boolean[64];

    public BitStream() {
    }

    public boolean get(int i) {
        return bits[i];
    }

    /** Appends the lowest numBits bits of value, most significant first. */
    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        if (size + numBits > bits.length) {
            bits = java.util.Arrays.copyOf(bits, Math.max(bits.length * 2, size + numBits));
        }
        for (int b = numBits - 1; b >= 0; b--) {
            bits[size++] = ((value >> b) & 1) == 1;
        }
    }
}
