// Stand-in for media3 ExoPlayer's internal media-source event forwarding (androidx.media3.exoplayer, private in the served jar) under its
// shrunk name: a_2.this$0.h receives the DRM events (D = onDrmKeysLoaded(windowIndex, mediaPeriodId)).
package c5;

public class p1_2 {
    public Listener h;

    /** A DRM event listener. */
    public interface Listener {
        void D(int windowIndex, Object mediaPeriodId);
    }

    public static class a_2 {
        public final p1_2 this$0;

        public a_2(p1_2 outer) {
            this.this$0 = outer;
        }
    }
}
