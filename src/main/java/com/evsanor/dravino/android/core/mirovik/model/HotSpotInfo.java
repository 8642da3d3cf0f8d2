/*
 * Carries one hotspot's position, texts, target, image URL and timestamp across Android parcels.
 * Equality depends only on position and target. CREATOR reads back, field for field, the layout
 * that writeToParcel writes.
 */
package com.evsanor.dravino.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class HotSpotInfo implements Parcelable {
    public double positionX;
    public double positionY;
    public String title;
    public String subtitle;
    public String target;
    public String imageUrl;
    public long timestamp = 0;


    public static final Creator<HotSpotInfo> CREATOR = new Creator<HotSpotInfo>() {
        @Override
        public HotSpotInfo createFromParcel(Parcel in) {
            HotSpotInfo input = new HotSpotInfo();
            input.positionX = in.readDouble();
            input.positionY = in.readDouble();
            input.target = in.readString();
            input.title = in.readString();
            input.subtitle = in.readString();
            input.imageUrl = in.readString();
            input.timestamp = in.readLong();
            return input;
        }

        @Override
        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HotSpotInfo that = (HotSpotInfo) o;
        if (Double.compare(that.positionX, positionX) != 0) return false;
        if (Double.compare(that.positionY, positionY) != 0) return false;
        return Objects.equals(target, that.target);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(positionX, positionY, target);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(positionX);
        dest.writeDouble(positionY);
        dest.writeString(target);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        dest.writeLong(timestamp);
    }
}
