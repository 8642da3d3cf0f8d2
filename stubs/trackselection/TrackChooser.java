// Stand-in for media3 DefaultTrackSelector's track-info internals (TrackInfo.Factory, AudioTrackInfo, Parameters) under the shrunk build's names.
package trackselection;

import com.google.common.collect.ImmutableList;

import mediacommon.TrackSet;

public final class TrackChooser {
    private TrackChooser() {
    }

    /** The selection settings candidates are judged by. */
    public static class Settings {
    }

    /** One track of a group that may be selected. */
    public interface Candidate {
        /** Builds the candidates of one renderer's track group. */
        interface Factory {
            ImmutableList<AudioCandidate> create(int rendererIndex, TrackSet trackSet, int[] formatSupport);
        }
    }

    /** An audio track of a group, with its format support for the renderer. */
    public static final class AudioCandidate implements Candidate {
        public final int rendererIndex;
        public final TrackSet trackSet;
        public final int trackIndex;
        public final Settings settings;
        public final int formatSupport;

        public AudioCandidate(int rendererIndex, TrackSet trackSet, int trackIndex, Settings settings, int formatSupport) {
            this.rendererIndex = rendererIndex;
            this.trackSet = trackSet;
            this.trackIndex = trackIndex;
            this.settings = settings;
            this.formatSupport = formatSupport;
        }
    }
}
