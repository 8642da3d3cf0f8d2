// Stands in for a Play services measurement record of a newer version (com.google.android.gms.measurement.internal.zzpc) than the served one; a plain parcelable with the fields the tree uses.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A batch of records handed to the upload service. */
public final class zzpc implements Parcelable {
    public final java.util.List<?> a;

    public zzpc(java.util.List<?> records) {
        this.a = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(a);
    }
}
