/*
 * Tracker subclass that adds a single constant name field set to "CustomTracker".
 */
package app.image2;

import app.tracking.Tracker;

public final class TrackerDefaults extends Tracker {
    public final String trackerName = "CustomTracker";
}
