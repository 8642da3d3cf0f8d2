// Stands in for an ExoPlayer-internal period record under the name the tree gives it (media3 keeps it internal).
package timeline;

public final class PeriodInfo {
    /** The details its listeners are told of. */
    public final Object details;

    public PeriodInfo(Object details) {
        this.details = details;
    }
}
