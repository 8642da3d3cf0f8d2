// Stand-in for the hexadecimal digit table of a shrunk I/O library (okio's), under the name the code gives it.
package i60;

public final class HexChars {
    /** The digits 0-9 and A-F, indexed by nibble value. */
    public static final char[] digits = "0123456789ABCDEF".toCharArray();

    private HexChars() {
    }
}
