// Stands in for a Play services measurement record of a newer version (com.google.android.gms.measurement.internal.zzqb) than the served one; a plain parcelable with the fields the tree uses.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A user property: when it was set, its value, its name and its origin. */
public final class zzqb implements Parcelable {
    public final long a;
    public final Object b;
    public final String c;
    public final String d;

    public zzqb(long setTime, Object value, String name, String origin) {
        this.a = setTime;
        this.b = value;
        this.c = name;
        this.d = origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(a);
        out.writeValue(b);
        out.writeString(c);
        out.writeString(d);
    }

    public static final Parcelable.Creator<zzqb> CREATOR = new Parcelable.Creator<zzqb>() {
        @Override
        public zzqb createFromParcel(Parcel in) {
            long setTime = in.readLong();
            Object value = in.readValue(zzqb.class.getClassLoader());
            String name = in.readString();
            String origin = in.readString();
            return new zzqb(setTime, value, name, origin);
        }

        @Override
        public zzqb[] newArray(int size) {
            return new zzqb[size];
        }
    };
}
