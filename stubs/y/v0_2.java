// Stand-in for androidx.compose.animation.core.VectorConvertersKt (compose animation-core 1.7.6) under its shrunk name: a_6 is the Float converter, handed on from the real one.
package y;

import androidx.compose.animation.core.VectorConvertersKt;

import kotlin.jvm.internal.FloatCompanionObject;

public final class v0_2 {
    /** Float.VectorConverter */
    public static final Object a_6 = VectorConvertersKt.getVectorConverter(FloatCompanionObject.INSTANCE);

    private v0_2() {
    }
}
