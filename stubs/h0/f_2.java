// Stand-in for androidx.compose.foundation.text.TextDragObserver (compose foundation 1.7.6) under its shrunk name:
// b = onStop, c(start) = onStart, d(delta) = onDrag, onCancel.
package h0;

public interface f_2 {
    void b();

    void c(long startPosition);

    void d(long delta);

    void onCancel();
}
