/*
 * Keeps the time source given at construction together with a mutable timestamp that starts at 0.
 */
package app.measurement;

import time.TimeSource;

public final class TimestampHolder {
    public final TimeSource timeSource;
    public long timestamp;

    public TimestampHolder(TimeSource timeSource) {
        com.google.android.gms.common.internal.g_2.h(timeSource);
        this.timeSource = timeSource;
    }
}
