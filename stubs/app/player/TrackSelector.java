// Stand-in for the track-info pieces of androidx.media3 DefaultTrackSelector (TrackInfo.Factory, TextTrackInfo, Parameters), which media3 keeps private; only what app.article.popup.CallbackAdapter uses.
package app.player;

import androidx.annotation.Nullable;
import androidx.media3.common.TrackGroup;

import com.google.common.collect.ImmutableList;

/**
 * The text-track choices of a track selection: a factory turns one renderer's track group into one
 * candidate per track.
 */
public final class TrackSelector {

    private TrackSelector() {
    }

    /** The selection settings a candidate is judged against. */
    public static final class Parameters {
    }

    /** A candidate track of a group. */
    public abstract static class TrackInfo {
        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;

        protected TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
        }

        /** Builds the candidates of one renderer's track group; formatSupports holds each track's support flags. */
        public interface Factory {
            ImmutableList<TextTrackInfo> createTrackSelections(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }
    }

    /** A text track candidate, with the settings and the audio language it is chosen for. */
    public static final class TextTrackInfo extends TrackInfo {
        public final Parameters parameters;
        public final int formatSupport;
        @Nullable
        public final String selectedAudioLanguage;

        public TextTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, Parameters parameters,
                int formatSupport, @Nullable String selectedAudioLanguage) {
            super(rendererIndex, trackGroup, trackIndex);
            this.parameters = parameters;
            this.formatSupport = formatSupport;
            this.selectedAudioLanguage = selectedAudioLanguage;
        }
    }
}
