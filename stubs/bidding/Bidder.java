// Stand-in for com.google.android.exoplayer2.analytics.AnalyticsListener (exoplayer-core 2.19.1) under its shrunk name: the served listener; its nested shrunk types (the event time and the events handed to listener lambdas) are kept as names only.
package bidding;

public interface Bidder extends com.google.android.exoplayer2.analytics.AnalyticsListener {
    /** The event a listener lambda was made for. */
    interface Event {
    }

    /** A callback a listener lambda was made for. */
    interface Callback {
    }

    /** The time of an analytics event. */
    interface EventTime {
    }
}
