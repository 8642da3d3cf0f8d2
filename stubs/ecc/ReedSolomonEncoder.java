// Stand-in for com.google.zxing.common.reedsolomon.ReedSolomonEncoder (ZXing, not served) under the name the vendored barcode encoder (app/encoding) gives it: appends check words to data words.
package ecc;

import galois.GaloisField;

public final class ReedSolomonEncoder {
    private final GaloisField field;

    public ReedSolomonEncoder(GaloisField field) {
        this.field = field;
    }

    /**
     * The last ecCount entries of words are replaced by the check words of the entries before
     * them (generator roots are the field generator's powers 1..ecCount).
     */
    public void encode(int ecCount, int[] words) {
        if (ecCount <= 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataCount = words.length - ecCount;
        if (dataCount <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        // Generator polynomial, highest degree first: product of (x - a^i), i = 1..ecCount.
        int[] generator = {1};
        for (int i = 1; i <= ecCount; i++) {
            int root = field.exp(i);
            int[] next = new int[generator.length + 1];
            for (int j = 0; j < generator.length; j++) {
                next[j] ^= generator[j];
                next[j + 1] ^= field.multiply(generator[j], root);
            }
            generator = next;
        }
        // Remainder of data * x^ecCount divided by the generator.
        int[] remainder = new int[ecCount];
        for (int i = 0; i < dataCount; i++) {
            int factor = words[i] ^ remainder[0];
            System.arraycopy(remainder, 1, remainder, 0, ecCount - 1);
            remainder[ecCount - 1] = 0;
            for (int j = 0; j < ecCount; j++) {
                remainder[j] ^= field.multiply(generator[j + 1], factor);
            }
        }
        System.arraycopy(remainder, 0, words, dataCount, ecCount);
    }
}
