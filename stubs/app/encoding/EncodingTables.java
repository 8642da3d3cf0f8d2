// Stand-in for the mode tables of ZXing's Aztec high-level encoder (not served): modes 0 upper, 1 lower, 2 digit, 3 mixed, 4 punctuation; entries are code | bit count << 16, built from the Aztec latch and shift code words.
package app.encoding;

public final class EncodingTables {
    public static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    // Single latch code words: [from][to], -1 where no direct latch exists.
    private static final int[][] DIRECT_LATCH = {
        {-1, 28, 30, 29, -1},
        {-1, -1, 30, 29, -1},
        {14, -1, -1, -1, -1},
        {29, 28, -1, -1, 30},
        {31, -1, -1, -1, -1},
    };

    /** Cheapest way to latch from one mode to another (one or more latch code words). */
    public static final int[][] MODE_SWITCH_COSTS = new int[5][5];

    /** Shift code words: [from][to], -1 where no shift exists. */
    public static final int[][] MODE_INDICATORS = {
        {-1, -1, -1, -1, 0},
        {28, -1, -1, -1, 0},
        {15, -1, -1, -1, 0},
        {-1, -1, -1, -1, 0},
        {-1, -1, -1, -1, -1},
    };

    static {
        for (int from = 0; from < 5; from++) {
            for (int to = 0; to < 5; to++) {
                MODE_SWITCH_COSTS[from][to] = from == to ? 0 : cheapestLatch(from, to);
            }
        }
    }

    private EncodingTables() {
    }

    private static int bitsOf(int mode) {
        return mode == 2 ? 4 : 5;
    }

    // Breadth-first over direct latches, shortest total bit count; codes are concatenated.
    private static int cheapestLatch(int from, int to) {
        int[] bestBits = new int[5];
        int[] bestCode = new int[5];
        java.util.Arrays.fill(bestBits, Integer.MAX_VALUE);
        bestBits[from] = 0;
        for (int round = 0; round < 5; round++) {
            for (int m = 0; m < 5; m++) {
                if (bestBits[m] == Integer.MAX_VALUE) {
                    continue;
                }
                for (int n = 0; n < 5; n++) {
                    int code = DIRECT_LATCH[m][n];
                    if (code < 0) {
                        continue;
                    }
                    int bits = bestBits[m] + bitsOf(m);
                    if (bits < bestBits[n]) {
                        bestBits[n] = bits;
                        bestCode[n] = (bestCode[m] << bitsOf(m)) | code;
                    }
                }
            }
        }
        return (bestBits[to] << 16) | bestCode[to];
    }
}
