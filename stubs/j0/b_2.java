// Stand-in for androidx.compose.foundation.text.selection.MouseSelectionObserver (compose foundation 1.7.6) under its shrunk name:
// a = onStart, c = onDrag (both tell whether they took the event), b = onDragDone.
package j0;

public interface b_2 {
    boolean a(long downPosition, e_2 adjustment);

    boolean c(long dragPosition, e_2 adjustment);

    void b();
}
