/*
 * Holds a trial-eligibility answer: a flag, a promo code and a numeric reason, which Gson fills
 * from the JSON keys named on each field and which can also travel through a Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order, and equality looks at the flag
 * alone.
 */
package com.evsanor.dravino.android.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dialog.DialogItem;

@SuppressWarnings("unused")
public class TrialEligibilityResponse implements DialogItem, Parcelable {

    @SerializedName("isEligible")
    public boolean eligible;
    @SerializedName("promoCode")
    public String promoCode;
    @SerializedName("notEligibleReason")
    public int reason;

    public TrialEligibilityResponse() {
    }

    /**
     * The service's answer to "subscriptions/trial/eligibility" as it came (ServiceWrapper kind 6, as
     * TrialEligibilityLoader reads it): parsed, and kept on the service as its trial eligibility.
     */
    public static TrialEligibilityResponse from(com.evsanor.dravino.android.core.Service service,
                                                com.google.gson.JsonElement json) {
        return (TrialEligibilityResponse) new app.catalog4.ServiceWrapper(service, 6).invoke(json);
    }

    public TrialEligibilityResponse(Parcel in) {
        // Reads the byte, then the string, then the int, in the order writeToParcel writes them;
        // reordering one side without the other shifts every later field.
        eligible = in.readByte() != 0;
        promoCode = in.readString();
        reason = in.readInt();
    }

    public static final Creator<TrialEligibilityResponse> CREATOR = new Creator<TrialEligibilityResponse>() {
        @Override
        public TrialEligibilityResponse createFromParcel(Parcel in) {
            return new TrialEligibilityResponse(in);
        }

        @Override
        public TrialEligibilityResponse[] newArray(int size) {
            return new TrialEligibilityResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 for true and 0 for false, and the constructor reads any
        // non-zero byte back as true.
        dest.writeByte((byte) (eligible ? 1 : 0));
        dest.writeString(promoCode);
        dest.writeInt(reason);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrialEligibilityResponse)) return false;
        TrialEligibilityResponse that = (TrialEligibilityResponse) o;
        // Only eligible is compared, so two responses with different promo codes or reasons are
        // equal when their flags match, and hashCode agrees by hashing the flag alone.
        return eligible == that.eligible;
    }

    @Override
    public int hashCode() {
        return (eligible ? 1 : 0);
    }
}
