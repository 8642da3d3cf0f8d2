/*
 * Immutable pairing of a millisecond time value with a label string.
 */
package app.model2;

public final class TimedLabel {
    public final long timeMillis;
    public final String label;

    public TimedLabel(long timeMillis, String label) {
        this.timeMillis = timeMillis;
        this.label = label;
    }
}
