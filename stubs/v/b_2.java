// Stand-in for androidx.collection.ArraySet's storage (androidx.collection 1.4.5; internal fields there) under the shrunk names: b the sorted hashes, c the values, d the size.
package v;

public class b_2 {
    public int[] b = new int[0];
    public Object[] c = new Object[0];
    public int d;
}
