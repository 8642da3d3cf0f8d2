// Stand-in for com.google.zxing.datamatrix.encoder.HighLevelEncoder (ZXing, not served) under its shrunk name: only the look-ahead that picks the next encodation.
package encoding;

public final class HighLevelEncoding {
    private HighLevelEncoding() {
    }

    /**
     * The encodation to go on with from [position] of [message]. This stand-in keeps [currentMode]: every encodation
     * can encode any character (with shifts), so the result stays a valid symbol, only not the shortest one.
     */
    public static int lookAheadTest(int position, int currentMode, String message) {
        return currentMode;
    }
}
