/*
 * Updates the core's current app id and event parameters on the worker thread. With no event name,
 * it sets the app id to the given key and clears the parameters, but only when no app id is set or
 * the current one already equals the key. With a name, it builds parameters from the origin, name
 * and timestamp, and always replaces both.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzjp;

public final class ScreenUpdateTask implements Runnable {
    public final String eventName;
    public final String sessionKey;
    public final long timestamp;
    public final String origin;
    public final zzjp owner;

    public ScreenUpdateTask(zzjp zzjpVar, String str, String str2, String str3, long j) {
        this.eventName = str;
        this.sessionKey = str2;
        this.origin = str3;
        this.timestamp = j;
        this.owner = zzjpVar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.eventName;
        String str2 = this.sessionKey;
        zzjp zzjpVar = this.owner;
        if (str == null) {
            MeasurementCore measurementCore = zzjpVar.b;
            measurementCore.scheduler().checkOnWorkerThread();
            String str3 = measurementCore.currentAppId;
            // E.g. current id a with key b changes nothing, while current null or a with key a
            // sets the id to the key and clears the parameters.
            if (str3 == null || str3.equals(str2)) {
                measurementCore.currentAppId = str2;
                measurementCore.currentParams = null;
                return;
            }
            return;
        }
        EventParams eventParams = new EventParams(this.origin, str, this.timestamp);
        MeasurementCore measurementCore2 = zzjpVar.b;
        measurementCore2.scheduler().checkOnWorkerThread();
        String str4 = measurementCore2.currentAppId;
        if (str4 != null) {
            str4.equals(str2);
        }
        measurementCore2.currentAppId = str2;
        measurementCore2.currentParams = eventParams;
    }
}
