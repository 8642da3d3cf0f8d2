// Stand-in for androidx.compose.ui.input.pointer.PointerInputChange (compose ui 1.7.6) with positions packed as Offset longs: c (position), previousPosition, type, pressed, previousPressed; a() consumes the change.
package o1;

public class u_2 {
    /** The position, packed as an Offset. */
    public long c;
    /** The previous position, packed as an Offset. */
    public long previousPosition;
    /** The pointer type (1 = touch). */
    public int type;
    public boolean pressed;
    public boolean previousPressed;
    private boolean consumed;

    /** The position, packed as an Offset. */
    public long getPosition() {
        return c;
    }

    /** consume() */
    public void a() {
        consumed = true;
    }

    /** isConsumed */
    public boolean isConsumed() {
        return consumed;
    }
}
