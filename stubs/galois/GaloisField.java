// Stand-in for com.google.zxing.common.reedsolomon.GenericGF (ZXing, not served) under the name the vendored barcode encoder (app/encoding) gives it: the Galois fields of 4 to 12 bit words.
package galois;

public final class GaloisField {
    public static final GaloisField FIELD_4 = new GaloisField(0x13, 16);
    public static final GaloisField FIELD_6 = new GaloisField(0x43, 64);
    public static final GaloisField FIELD_8 = new GaloisField(0x12D, 256);
    public static final GaloisField FIELD_10 = new GaloisField(0x409, 1024);
    public static final GaloisField FIELD_12 = new GaloisField(0x1069, 4096);

    public final int size;
    private final int[] exp;
    private final int[] log;

    public GaloisField(int primitive, int size) {
        this.size = size;
        exp = new int[size];
        log = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            exp[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            log[exp[i]] = i;
        }
    }

    /** The generator raised to the power a. */
    public int exp(int a) {
        return exp[a % (size - 1)];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return exp[(log[a] + log[b]) % (size - 1)];
    }
}
