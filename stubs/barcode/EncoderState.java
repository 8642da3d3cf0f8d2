// Stand-in for com.google.zxing.datamatrix.encoder.EncoderContext (ZXing, not served) under its shrunk name: the state of Data Matrix high-level encoding.
package barcode;

public final class EncoderState {
    /** The data capacities (codewords) of the square Data Matrix symbols, smallest first. */
    private static final int[] DATA_CAPACITIES = {3, 5, 8, 12, 18, 22, 30, 36, 44, 62, 86, 114, 144, 174, 204, 280, 368, 456, 576,
            696, 816, 1050, 1304, 1558};

    /** A symbol size picked for the codewords written so far. */
    public static final class SymbolInfo {
        public final int dataCapacity;

        public SymbolInfo(int dataCapacity) {
            this.dataCapacity = dataCapacity;
        }
    }

    public final String message;
    public final StringBuilder codewords;
    public int position;
    /** The encodation to switch to, -1 while the current one goes on. */
    public int newEncoding = -1;
    public SymbolInfo symbolInfo;

    public EncoderState(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public boolean hasMoreCharacters() {
        return position < message.length();
    }

    public char currentChar() {
        return message.charAt(position);
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }

    /** Picks the smallest symbol holding [count] codewords (kept while it still holds them). */
    public void updateSymbolInfo(int count) {
        if (symbolInfo != null && count <= symbolInfo.dataCapacity) {
            return;
        }
        for (int capacity : DATA_CAPACITIES) {
            if (capacity >= count) {
                symbolInfo = new SymbolInfo(capacity);
                return;
            }
        }
        throw new IllegalArgumentException("Can't find a symbol arrangement that matches the message. Data codewords: " + count);
    }
}
