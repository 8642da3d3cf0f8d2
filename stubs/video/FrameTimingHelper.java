// Stands in for media3's VideoFrameReleaseHelper (its display fields are private in the served media3): the frame timing taken from the display's refresh rate.
package video;

public final class FrameTimingHelper {

    /** One frame at the display's refresh rate, in nanoseconds; a negative sentinel while unknown. */
    public long frameDurationNs;

    /** How far ahead of vsync a frame is released, in nanoseconds. */
    public long frameOffsetNs;

    public static final class DisplayHelper {

        private DisplayHelper() {
        }

        /** Told when the default display changes; the merged listeners stand for it. */
        public interface Listener {
        }
    }
}
