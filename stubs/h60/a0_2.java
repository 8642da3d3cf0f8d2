// Stand-in for a shrunk library's registry entry (not served in this form) under its shrunk name: b = its key holder, whose w() gives the key.
package h60;

public class a0_2 {
    public final Key b;

    public a0_2(Object key) {
        this.b = new Key(key);
    }

    public static final class Key {
        private final Object key;

        Key(Object key) {
            this.key = key;
        }

        public Object w() {
            return key;
        }
    }
}
