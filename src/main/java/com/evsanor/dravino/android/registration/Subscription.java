/*
 * Carries one subscription plan as public fields and moves it across Android parcels.
 * writeToParcel writes strings, flag bytes, a nested PromoCampaign and more strings in a fixed
 * order, and CREATOR rebuilds an object by reading them back in that same order. Every boolean
 * travels as a single byte, 1 for true and 0 for false.
 */
package com.evsanor.dravino.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

public class Subscription implements Parcelable {
    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator() {
        public final Object createFromParcel(Parcel parcel) {
            // Reads must mirror writeToParcel exactly: nine strings, then four flag bytes, then
            // the nested campaign, then the plan details.
            Subscription subscription = new Subscription(0);
            subscription.productId = parcel.readString();
            subscription.name = parcel.readString();
            subscription.type = parcel.readString();
            subscription.startDate = parcel.readString();
            subscription.endDate = parcel.readString();
            subscription.status = parcel.readString();
            subscription.currency = parcel.readString();
            subscription.price = parcel.readString();
            subscription.renewalDate = parcel.readString();
            // giftable starts true and is cleared only when the fourth flag byte is 0, so any
            // nonzero byte reads as true, the same rule the three flags above apply with != 0.
            boolean giftable = true;
            subscription.active = parcel.readByte() != 0;
            subscription.trial = parcel.readByte() != 0;
            subscription.autoRenew = parcel.readByte() != 0;
            if (parcel.readByte() == 0) {
                giftable = false;
            }
            subscription.giftable = giftable;
            // PromoCampaign's class loader is passed so its CREATOR can be found; a null campaign
            // written by writeParcelable comes back as null.
            subscription.promoCampaign = (PromoCampaign) parcel.readParcelable(PromoCampaign.class.getClassLoader());
            subscription.additionalIssuePrice = parcel.readString();
            subscription.issueBalance = parcel.readString();
            subscription.maxMonitoringAlerts = parcel.readString();
            subscription.backIssues = parcel.readString();
            subscription.maxAutoDownloads = parcel.readString();
            subscription.readingMapOption = parcel.readString();
            // These four bytes are the last items in the parcel and must be read in the same order
            // as the last four writes, or the flags swap.
            subscription.isRenewed = parcel.readByte() != 0;
            subscription.isPrintSubscription = parcel.readByte() != 0;
            subscription.isFeatured = parcel.readByte() != 0;
            subscription.isPopular = parcel.readByte() != 0;
            return subscription;
        }

        public final Object[] newArray(int size) {
            return new Subscription[size];
        }
    };
    public boolean active;
    public boolean autoRenew;
    public String currency;
    public String endDate;
    public boolean giftable;
    public String name;
    public PromoCampaign promoCampaign;
    public String renewalDate;
    public String startDate;
    public String status;
    public String type;

    public Subscription() {
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format CREATOR reads; a skipped or moved write shifts every
     * later read. flags is passed on to the nested campaign.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.productId);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.startDate);
        parcel.writeString(this.endDate);
        parcel.writeString(this.status);
        parcel.writeString(this.currency);
        parcel.writeString(this.price);
        parcel.writeString(this.renewalDate);
        // Example: active true and trial false are written as the bytes 1 then 0.
        parcel.writeByte(this.active ? (byte) 1 : 0);
        parcel.writeByte(this.trial ? (byte) 1 : 0);
        parcel.writeByte(this.autoRenew ? (byte) 1 : 0);
        parcel.writeByte(this.giftable ? (byte) 1 : 0);
        parcel.writeParcelable(this.promoCampaign, flags);
        parcel.writeString(this.additionalIssuePrice);
        parcel.writeString(this.issueBalance);
        parcel.writeString(this.maxMonitoringAlerts);
        parcel.writeString(this.backIssues);
        parcel.writeString(this.maxAutoDownloads);
        parcel.writeString(this.readingMapOption);
        parcel.writeByte(this.isRenewed ? (byte) 1 : 0);
        parcel.writeByte(this.isPrintSubscription ? (byte) 1 : 0);
        parcel.writeByte(this.isFeatured ? (byte) 1 : 0);
        parcel.writeByte(this.isPopular ? (byte) 1 : 0);
    }

    /**
     * Used by CREATOR. The int is not read, and every field keeps its default until the reads fill
     * it.
     */
    public Subscription(int ignored) {
    }

    public String productId;
    // The plan details of the "get-subscriptions-list" reply.
    public String additionalIssuePrice;
    public String issueBalance;
    public String maxMonitoringAlerts;
    public String backIssues;
    public String maxAutoDownloads;
    public String readingMapOption;
    public boolean isRenewed;
    public boolean isPrintSubscription;
    public boolean isFeatured;
    public boolean isPopular;
    /**
     * trial is the second flag byte in the parcel and is exposed through isTrialEligible.
     */
    public boolean trial;

    /** The plan comes with a free trial for this reader (the server's trial flag of the plan). */
    public boolean isTrialEligible() {
        return trial;
    }
    /**
     * Although declared last, price is parceled as the eighth string, between currency and
     * renewalDate.
     */
    public String price;
}
