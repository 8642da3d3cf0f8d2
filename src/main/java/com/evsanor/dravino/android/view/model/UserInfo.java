/*
 * Holds a user's account profile and preferences. It is filled from server JSON objects, a JSON
 * string, plain values or a Parcel, and written back out as JSON or a Parcel. The three-object
 * constructor reads EnAccountNumber and ProfileId from the subscription, while the string
 * constructor reads the same enAccountNumber and userProfileId keys that toJsonObject writes, so
 * toJsonObject output can be read back by it. That round trip drops photoUrl,
 * lastPasswordChangeDate and the two linked-account flags, which only the Parcel path carries.
 */
package com.evsanor.dravino.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import json.JsonUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import logging.Logger;

/**
 * Model for user info
 */
public class UserInfo implements Parcelable {

    public String email;

    public String firstName;

    public String lastName;

    public String nickname;

    public String photoUrl;

    public String lastPasswordChangeDate;

    public boolean enablePromotional;

    public boolean enableNewsDigest;

    public String enAccountNumber;

    public String userProfileId;

    /** The linked (external) account is to be removed from this account. */
    public boolean removeLinkedAccount;

    /** The linked (external) account's subscription is to be cancelled. */
    public boolean cancelLinkedAccount;

    public UserInfo() {

    }

    /**
     * Any argument may be null, and then its fields keep their defaults; missing string keys
     * become empty strings through the given default.
     */
    public UserInfo(JsonObject user, JsonObject userPreferences, JsonObject subscription) {

        if (user != null) {
            this.email = JsonUtils.getString(user, "email", "");
            this.firstName = JsonUtils.getString(user, "firstName", "");
            this.lastName = JsonUtils.getString(user, "lastName", "");
            this.nickname = JsonUtils.getString(user, "nickname", "");
            this.photoUrl = JsonUtils.getString(user, "photoUrl", "");
            this.lastPasswordChangeDate = JsonUtils.getString(user, "lastPasswordChangeDate", "");
            this.removeLinkedAccount = JsonUtils.getBoolean("removeLinkedAccount", user);
            this.cancelLinkedAccount = JsonUtils.getBoolean("cancelLinkedAccount", user);
        }

        if (userPreferences != null) {
            this.enablePromotional = JsonUtils.getBoolean("enablePromotional", userPreferences);
            this.enableNewsDigest = JsonUtils.getBoolean("enableNewsDigest", userPreferences);
        }

        if (subscription != null) {
            // These subscription keys are capitalized, unlike the keys used by the string
            // constructor and toJsonObject.
            enAccountNumber = JsonUtils.getString(subscription, "EnAccountNumber", "");
            userProfileId = JsonUtils.getString(subscription, "ProfileId", "");
        }
    }

    public UserInfo(String email, String firstName, String lastName, String nickname, boolean enablePromotional, boolean enableNewsDigest) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.enablePromotional = enablePromotional;
        this.enableNewsDigest = enableNewsDigest;
    }

    public UserInfo(String jsonString) {
        // Null or empty input leaves every field at its default: null strings and false flags.
        if (TextUtils.isEmpty(jsonString)) return;

        try {
            JsonParser parser = new JsonParser();
            // Fields are set one by one, so a failure partway, such as text that is not a JSON
            // object, keeps any fields already assigned and logs the exception instead of
            // throwing.
            JsonObject object = parser.parse(jsonString).getAsJsonObject();

            this.email = JsonUtils.getString(object, "email", "");
            this.firstName = JsonUtils.getString(object, "firstName", "");
            this.lastName = JsonUtils.getString(object, "lastName", "");
            this.nickname = JsonUtils.getString(object, "nickname", "");
            this.enablePromotional = JsonUtils.getBoolean("enablePromotional", object);
            this.enableNewsDigest = JsonUtils.getBoolean("enableNewsDigest", object);
            this.enAccountNumber = JsonUtils.getString(object, "enAccountNumber", "");
            this.userProfileId = JsonUtils.getString(object, "userProfileId", "");
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * The int argument is ignored, and the result matches the no-argument constructor.
     */
    public UserInfo(int i) {

    }

    /** The user profile the account's subscription names (its ProfileId). */
    public String getProfile() {
        return userProfileId;
    }

    public String getFullName() {
        String fullName = null;

        // The result is null unless both names are non-null; empty names still join, so firstName
        // "A" with lastName "" gives "A ".
        if (firstName != null && lastName != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(firstName)
                    .append(" ")
                    .append(lastName);

            fullName = sb.toString();
        }

        return fullName;
    }


    /**
     * Gson's addProperty stores null string fields as JSON nulls.
     */
    public JsonObject toJsonObject() {
        JsonObject object = new JsonObject();
        object.addProperty("firstName", firstName);
        object.addProperty("lastName", lastName);
        object.addProperty("nickname", nickname);
        object.addProperty("email", email);
        object.addProperty("enablePromotional", enablePromotional);
        object.addProperty("enableNewsDigest", enableNewsDigest);
        object.addProperty("enAccountNumber", enAccountNumber);
        object.addProperty("userProfileId", userProfileId);

        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel's read order exactly, and booleans travel as
        // the ints 1 or 0.
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(nickname);
        dest.writeString(photoUrl);
        dest.writeString(lastPasswordChangeDate);
        dest.writeInt(enablePromotional ? 1 : 0);
        dest.writeInt(enableNewsDigest ? 1 : 0);
        dest.writeString(enAccountNumber);
        dest.writeString(userProfileId);
        dest.writeInt(removeLinkedAccount ? 1 : 0);
        dest.writeInt(cancelLinkedAccount ? 1 : 0);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            final UserInfo userInfo = new UserInfo();
            userInfo.email = source.readString();
            userInfo.firstName = source.readString();
            userInfo.lastName = source.readString();
            userInfo.nickname = source.readString();
            userInfo.photoUrl = source.readString();
            userInfo.lastPasswordChangeDate = source.readString();
            // Only 1 reads back as true, matching the 1/0 encoding in writeToParcel.
            userInfo.enablePromotional = source.readInt() == 1;
            userInfo.enableNewsDigest = source.readInt() == 1;
            userInfo.enAccountNumber = source.readString();
            userInfo.userProfileId = source.readString();
            userInfo.removeLinkedAccount = source.readInt() == 1;
            userInfo.cancelLinkedAccount = source.readInt() == 1;

            return userInfo;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
