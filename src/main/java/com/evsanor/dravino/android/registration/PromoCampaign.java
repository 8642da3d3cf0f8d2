package com.evsanor.dravino.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a promotional campaign attached to a subscription.
 */
public class PromoCampaign implements Parcelable {
    public static final Parcelable.Creator<PromoCampaign> CREATOR = new Parcelable.Creator() {
        public final Object createFromParcel(Parcel parcel) {
            // Built through the int constructor and then filled field by field, in the same order
            // writeToParcel writes them.
            PromoCampaign promoCampaign = new PromoCampaign(0);
            promoCampaign.code = parcel.readString();
            promoCampaign.title = parcel.readString();
            promoCampaign.durationDays = parcel.readInt();
            promoCampaign.productId = parcel.readString();
            promoCampaign.price = parcel.readString();
            return promoCampaign;
        }

        public final Object[] newArray(int size) {
            return new PromoCampaign[size];
        }
    };
    public String code;
    public int durationDays;
    public String title;
    /** The product the promotion is for and its price during the promotion (promo-info's product-id and price). */
    public String productId;
    public String price;

    public PromoCampaign() {
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Write order is code, title, durationDays, productId, price, and createFromParcel reads in exactly this order.
     * Adding or reordering a field means changing both sides together.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeString(this.title);
        parcel.writeInt(this.durationDays);
        parcel.writeString(this.productId);
        parcel.writeString(this.price);
    }

    /**
     * The int argument is never read. It only gives the parcel creator a constructor distinct from
     * the public no-arg one.
     */
    public PromoCampaign(int ignored) {
    }
}
