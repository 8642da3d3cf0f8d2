// Stands in for a Flutter embedding internal under its shrunk name (io.flutter.embedding.android.d_2, the key event channel); Flutter is not served.
package io.flutter.embedding.android;

/** The channel that sends key events to the Flutter side. */
public final class d_2 {
    private d_2() {
    }

    /** One key event sent. */
    public static final class b_2 {
        private b_2() {
        }

        /** Told whether the Flutter side handled the key event. */
        public interface a_2 {
            void a(boolean handled);
        }
    }
}
