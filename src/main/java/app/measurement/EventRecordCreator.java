/*
 * Rebuilds a record from a safe parcel: it reads the object header, then reads fields by id until
 * the end position from the header, and builds the record from the values collected.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzov;

public final class EventRecordCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long j = 0;
        int i = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the field header as the field id; the full
            // header int is passed on to each reader.
            char c = (char) readInt;
            // Field 1 is the string, 2 the long and 3 the int; other ids are skipped, and missing
            // fields keep the defaults null, 0 and 0.
            if (c == 1) {
                str = SafeParcelReader.createString(parcel, readInt);
            } else if (c == 2) {
                j = SafeParcelReader.readLong(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                i = SafeParcelReader.readInt(parcel, readInt);
            }
        }
        // Fails unless reading stopped exactly at the end position from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in int, long, string order, which differs from the field id order.
        return new zzov(i, j, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzov[i];
    }
}
