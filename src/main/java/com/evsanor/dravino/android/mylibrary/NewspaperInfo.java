/*
 * Parcelable value object that describes one newspaper issue. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order (title, date, edition, version, region,
 * type, articleId, pageNumber), because a Parcel is read back by position. equals and hashCode
 * cover title, date, edition, version, region and type but leave out articleId and pageNumber. As
 * a result, two infos for the same issue that open at different positions are equal.
 */
package com.evsanor.dravino.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

import app.core.Period;

public class NewspaperInfo implements Parcelable {
    public String title;
    public Date date;
    public String edition;
    public int version;
    public String region;
    public Period type;
    /** Article the reader opens the issue at; null or empty opens it at its default position. */
    public String articleId;
    /** Page the reader opens the issue at; 0 or less opens it at its default position. */
    public int pageNumber;

    public NewspaperInfo() {}

    /** The title field; it holds the cid of the newspaper. */
    public String getTitle() {
        return title;
    }

    /**
     * CREATOR uses this constructor; the int argument is unused, and every field keeps its default
     * until it is read from the parcel.
     */
    public NewspaperInfo(int ignored) {}

    /**
     * Only title and date are set here; the other fields keep their defaults (null strings,
     * version 0, page 0, null type).
     */
    public static NewspaperInfo create(String title, Date date) {
        NewspaperInfo info = new NewspaperInfo();
        info.title = title;
        info.date = date;
        return info;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewspaperInfo that = (NewspaperInfo) o;

        return version == that.version &&
                Objects.equals(title, that.title) &&
                Objects.equals(date, that.date) &&
                Objects.equals(edition, that.edition) &&
                Objects.equals(region, that.region) &&
                type == that.type;
    }

    @Override
    public final int hashCode() {
        // This folds the same fields that equals compares with the multiplier 31, so equal objects
        // always hash equally; a null field contributes 0.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (edition != null ? edition.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // A null date is written as -1 and read back as null, so a Date at exactly -1 ms would
        // also be read back as null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.edition);
        dest.writeInt(this.version);
        dest.writeString(this.region);
        // Stores the enum ordinal, so reordering Period constants changes the meaning of parcels
        // already written.
        dest.writeInt(type != null ? type.ordinal() : -1);
        dest.writeString(this.articleId);
        dest.writeInt(this.pageNumber);
    }

    public static final Parcelable.Creator<NewspaperInfo> CREATOR = new Parcelable.Creator<NewspaperInfo>() {

        @Override
        public NewspaperInfo createFromParcel(Parcel source) {
            NewspaperInfo data = new NewspaperInfo(0);
            data.title = source.readString();
            long ms = source.readLong();
            // This mirrors the -1 sentinel that writeToParcel uses for a missing date.
            data.date = ms == -1L ? null : new Date(ms);
            data.edition = source.readString();
            data.version = source.readInt();

            data.region = source.readString();

            // Out-of-range ordinals (e.g. -1 for a missing type) map to null
            int type = source.readInt();
            Period[] types = Period.values();
            data.type = type >= 0 && type < types.length ? types[type] : null;
            data.articleId = source.readString();
            data.pageNumber = source.readInt();
            return data;
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };
}
