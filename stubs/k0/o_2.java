// Stand-in for androidx.compose.material's anchored draggable state (compose material 1.7.6) under its shrunk name, as the vendored lambdas
// read it: l = the drag target, j = the offset, g = the current value, d() = the anchors, c(offset, velocity, current) = the value to settle at.
package k0;

import java.util.LinkedHashMap;
import java.util.Map;

public class o_2 {
    public final Holder l = new Holder();
    public final Offset j = new Offset();
    public final Holder g = new Holder();
    private final Anchors anchors = new Anchors();

    public Anchors d() {
        return anchors;
    }

    /** The anchor nearest to offset, or current when there is none. */
    public Object c(float offset, float velocity, Object current) {
        Object closest = anchors.a(offset, true);
        return closest != null ? closest : current;
    }

    /** A value slot. */
    public static final class Holder {
        private Object value;

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

    /** The drag offset; NaN until laid out. */
    public static final class Offset {
        public float value = Float.NaN;

        public float c() {
            return value;
        }
    }

    /** The positions of the values. */
    public static final class Anchors {
        public final Map<Object, Float> positions = new LinkedHashMap<>();

        /** The position of value, or NaN. */
        public float e(Object value) {
            Float position = positions.get(value);
            return position != null ? position : Float.NaN;
        }

        /** The value nearest to offset, searching upwards (true) or downwards (false); null when there is none. */
        public Object a(float offset, boolean upwards) {
            Object best = null;
            float bestDistance = Float.MAX_VALUE;
            for (Map.Entry<Object, Float> entry : positions.entrySet()) {
                float position = entry.getValue();
                if (upwards ? position >= offset : position <= offset) {
                    float distance = Math.abs(position - offset);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = entry.getKey();
                    }
                }
            }
            return best;
        }
    }
}
