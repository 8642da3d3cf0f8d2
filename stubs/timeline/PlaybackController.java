// Stands in for an ExoPlayer-internal listener type under the name the tree gives it (media3 keeps it internal): the events the merged listeners deliver to it.
package timeline;

public final class PlaybackController {

    private PlaybackController() {
    }

    public interface Listener {
        /** The details of the period that started playing. */
        void onPeriodInfo(Object details);

        /** The playback settings changed. */
        void onSettingsChanged(PlaybackSettings settings);
    }
}
