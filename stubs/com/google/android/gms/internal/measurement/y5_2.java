// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.y5_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Client upload eligibility of the measurement service. */
public enum y5_2 {
    CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN,
    CLIENT_UPLOAD_ELIGIBLE,
    CLIENT_UPLOAD_NOT_ELIGIBLE;

    /** The eligibility stored under the number; unknown numbers read as unknown. */
    public static y5_2 zzb(int value) {
        y5_2[] values = values();
        return value >= 0 && value < values.length ? values[value] : CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN;
    }
}
