/*
 * Plain mutable long counters and timestamps, each starting at 0, with no logic of their own.
 */
package app.measurement;

public final class TimeStats {
    public long count;
    public long dropped;
    public long errors;
    public long firstSeen;
    public long lastSeen;
    public long retries;
    public long total;
}
