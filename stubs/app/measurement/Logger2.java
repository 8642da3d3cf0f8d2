// Stand-in for the measurement SDK's logger (play-services-measurement internal, merged in the vendored app/measurement code): error, info and debug channels written to the Android log.
package app.measurement;

import android.util.Log;

public final class Logger2 {
    static final String TAG = "Measurement";

    public final Channel errorLog = new Channel(Log.ERROR);
    public final Channel infoLog = new Channel(Log.INFO);
    public final Channel debugLog = new Channel(Log.DEBUG);

    /** One log level. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, TAG, message);
        }

        /** The message followed by the value it is about (an exception, an id). */
        public void logWith(String message, Object value) {
            Log.println(priority, TAG, message + ": " + value);
        }
    }
}
