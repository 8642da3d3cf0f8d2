/*
 * Describes one issue's date (label, date, type, edition and versions) in a form that can travel
 * through a Parcel. The Creator and writeToParcel move every field in the same order, while
 * equality and hashing use only label and date.
 */
package com.evsanor.dravino.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

public class IssueDateInfo implements Parcelable {
    public String label;
    public Date date;
    public int type;
    public String edition;
    /** The version of the issue's content, and the expunge version the service gave it. */
    public int issueVersion;
    /**
     * Starts as an empty string; a null read back from a Parcel replaces this default.
     */
    public String expungeVersion = "";

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /**
     * Copies date, type and edition from the publication; label and both versions keep their
     * defaults.
     */
    public IssueDateInfo(Publication pub) {
        this.date = pub.issueDate;
        this.type = pub.issueType;
        this.edition = pub.editionName;
    }

    public IssueDateInfo(int unused) {
    }

    public static final Creator<IssueDateInfo> CREATOR = new Creator<IssueDateInfo>() {
        @Override
        public IssueDateInfo createFromParcel(Parcel in) {
            // The int constructor sets nothing, so every field below comes from the Parcel in the
            // exact order writeToParcel writes them.
            IssueDateInfo issueDateInfo = new IssueDateInfo(0);
            issueDateInfo.label = in.readString();
            // The date travels as a Serializable, which carries a null date as well.
            issueDateInfo.date = (Date) in.readSerializable();
            issueDateInfo.type = in.readInt();
            issueDateInfo.edition = in.readString();
            issueDateInfo.issueVersion = in.readInt();
            issueDateInfo.expungeVersion = in.readString();

            return issueDateInfo;
        }

        @Override
        public IssueDateInfo[] newArray(int size) {
            return new IssueDateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeSerializable(date);
        dest.writeInt(type);
        dest.writeString(edition);
        dest.writeInt(issueVersion);
        dest.writeString(expungeVersion);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class check means an instance of a subclass never equals an IssueDateInfo, even with
        // the same label and date.
        if (o == null || getClass() != o.getClass()) return false;
        IssueDateInfo that = (IssueDateInfo) o;
        // equals and hashCode both use only label and date, so equal objects hash alike.
        return Objects.equals(label, that.label) &&
                Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        // Combines the two hashes with a multiplier of 31; a null part counts as 0, so with a null
        // label the result is just the date's hash.
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }
}
