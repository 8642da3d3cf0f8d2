// Stand-in for kotlin.collections.ArraysKt.copyInto (kotlin-stdlib 2.2.21) in the two JVM forms a shrunk build calls (plain and with defaults),
// under the name the code gives it.
package c40;

public final class ArrayCopy {
    private ArrayCopy() {
    }

    /** Copies source[startIndex, endIndex) into destination from destinationOffset on. */
    public static Object[] copyRange(Object[] source, int destinationOffset, Object[] destination, int startIndex, int endIndex) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    /**
     * The defaulted form: mask bit 1 leaves destinationOffset at 0, bit 3 copies up to the end of source;
     * the copy starts at source's first item.
     */
    public static Object[] copyRangeDefault(Object[] source, int destinationOffset, Object[] destination, int endIndex, int mask) {
        int offset = (mask & 2) != 0 ? 0 : destinationOffset;
        int end = (mask & 8) != 0 ? source.length : endIndex;
        return copyRange(source, offset, destination, 0, end);
    }
}
