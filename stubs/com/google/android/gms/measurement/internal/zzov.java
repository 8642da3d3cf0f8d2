// Stands in for a Play services measurement record of a newer version (com.google.android.gms.measurement.internal.zzov) than the served one; a plain parcelable with the fields the tree uses.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A trigger record: its id (d), time (c) and name (a). */
public final class zzov implements Parcelable {
    public final String a;
    public final long c;
    public final int d;

    public zzov(int id, long time, String name) {
        this.d = id;
        this.c = time;
        this.a = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
        out.writeLong(c);
        out.writeInt(d);
    }
}
