// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.n0_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Parcel helpers of the measurement binder proxies. */
public final class n0_2 {
    /** The class loader parcelables are read with. */
    public static final ClassLoader a = n0_2.class.getClassLoader();

    private n0_2() {
    }

    /** Writes a parcelable (or bundle) as a presence flag then its fields. */
    public static void c(android.os.Parcel parcel, Object value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            ((android.os.Parcelable) value).writeToParcel(parcel, 0);
        }
    }

    /** Writes a callback interface as its binder. */
    public static void d(android.os.Parcel parcel, Object callback) {
        parcel.writeStrongBinder(callback == null ? null : ((android.os.IInterface) callback).asBinder());
    }

    /** Reads a parcelable written by c, or null. */
    public static Object a(android.os.Parcel parcel, android.os.Parcelable.Creator<?> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
