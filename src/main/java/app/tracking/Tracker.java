package app.tracking;

/**
 * Base of the analytics trackers the start-up parameters carry; a tracker adds its own name.
 */
public class Tracker {
}
