// Stand-in for androidx.compose.animation.core.AnimationState (compose animation-core 1.7.6) under its shrunk name: e holds the value, f the velocity vector.
package y;

import androidx.compose.runtime.MutableState;

public class g_2 {
    public final MutableState<Object> e;
    public final Object f;

    public g_2(MutableState<Object> value, Object velocityVector) {
        this.e = value;
        this.f = velocityVector;
    }
}
