// Stands in for an ExoPlayer-internal settings record under the name the tree gives it (media3 keeps it internal); listeners get it whole.
package timeline;

public final class PlaybackSettings {
}
