// Stand-in for a shrunk library's request owner (not served in this form) under its shrunk name: b = its request holder, a_2() = its result;
// c_2 is its inner runnable (this$0 = the owner).
package d00;

public class a3_2 {
    public Object b;
    public Object value;

    public Object a_2() {
        return value;
    }

    public static class c_2 {
        public final a3_2 this$0;

        public c_2(a3_2 outer) {
            this.this$0 = outer;
        }
    }
}
