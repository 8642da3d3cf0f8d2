// Stands in for a Play services measurement record of a newer version (com.google.android.gms.measurement.internal.zzpe) than the served one; a plain parcelable with the fields the tree uses.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A configuration sent to a listener; it carries no fields the tree reads. */
public final class zzpe implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
