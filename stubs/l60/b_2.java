// Stand-in for the Flutter plugin's initialization-status converter (Prebid SDK bridge, not served) under its shrunk name:
// a_2.a(status) = the status as the plugin reports it (its name).
package l60;

public final class b_2 {
    private b_2() {
    }

    public static final class a_2 {
        private a_2() {
        }

        public static String a(Object status) {
            return String.valueOf(status);
        }
    }
}
