// Stand-in for androidx.collection's ContainerHelpers (androidx.collection 1.4.5; internal there): a(array, size, value) is its binarySearch, returning the index or the complement of the insertion point.
package w;

public final class a_2 {
    private a_2() {
    }

    public static int a(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
