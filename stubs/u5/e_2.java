// Stand-in for androidx.media3.exoplayer.trackselection.DefaultTrackSelector's track-info types (media3-exoplayer 1.4.1; not public there) under the shrunk names: d_2 Parameters (viewport i x j, k = orientation may change), h.a_2 the TrackInfo factory, i_2 VideoTrackInfo.
package u5;

import java.util.List;

public final class e_2 {
    private e_2() {
    }

    /** The selection parameters the video track info reads. */
    public static class d_2 {
        /** Viewport width, Integer.MAX_VALUE when unset. */
        public int i = Integer.MAX_VALUE;
        /** Viewport height, Integer.MAX_VALUE when unset. */
        public int j = Integer.MAX_VALUE;
        /** Whether the viewport orientation may change. */
        public boolean k = true;
    }

    /** TrackInfo */
    public static final class h {
        private h() {
        }

        /** TrackInfo.Factory: b(rendererIndex, group, support) lists the track infos of a group. */
        public interface a_2<T> {
            List<T> b(int rendererIndex, v4.s_2 group, int[] support);
        }
    }

    /** VideoTrackInfo: one track of a group, as the selector scores it. */
    public static final class i_2 {
        public final int rendererIndex;
        public final v4.s_2 group;
        public final int trackIndex;
        public final d_2 parameters;
        public final int formatSupport;
        public final int rendererSupport;
        public final boolean isWithinMaxConstraints;

        public i_2(int rendererIndex, v4.s_2 group, int trackIndex, d_2 parameters, int formatSupport, int rendererSupport,
                boolean isWithinMaxConstraints) {
            this.rendererIndex = rendererIndex;
            this.group = group;
            this.trackIndex = trackIndex;
            this.parameters = parameters;
            this.formatSupport = formatSupport;
            this.rendererSupport = rendererSupport;
            this.isWithinMaxConstraints = isWithinMaxConstraints;
        }
    }
}
