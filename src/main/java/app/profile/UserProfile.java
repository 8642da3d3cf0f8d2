/*
 * Reads a user profile from JSON in one of two spellings: capitalised names when the object has a
 * "Nickname" key, camel-case names otherwise. The id comes from ProfileId, else ProfileName, and
 * stays null if neither is present. currentUser comes from an explicit IsCurrentUser flag or,
 * failing that, from comparing AccountNumber with the current service's account number.
 */
package app.profile;

import app.layout.MultiHandler;
import com.google.gson.JsonElement;
import json.JsonUtils;

public final class UserProfile {

    public String profileId;
    public String nickname;
    public String photoUrl;
    public boolean profilePrivate;
    public boolean followedByCurrentUser;
    public boolean currentUser;

    public UserProfile() {
    }

    public UserProfile(String profileId, String photoUrl) {
        this.profileId = profileId;
        // With no separate nickname given, the id doubles as the nickname.
        this.nickname = profileId;
        this.photoUrl = photoUrl;
    }

    public UserProfile(JsonElement jsonElement) {
        this();
        // Only the "Nickname" key picks the spelling, so an object with "nickname" but not
        // "Nickname" is read under camel-case names.
        if (jsonElement.getAsJsonObject().has("Nickname")) {
            this.profilePrivate = JsonUtils.getBoolean("IsProfilePrivate", jsonElement);
            this.nickname = JsonUtils.getString(jsonElement, "Nickname", "");
            if (jsonElement.getAsJsonObject().has("ProfileId")) {
                this.profileId = JsonUtils.getString(jsonElement, "ProfileId", "");
            } else if (jsonElement.getAsJsonObject().has("ProfileName")) {
                this.profileId = JsonUtils.getString(jsonElement, "ProfileName", "");
            }
            this.photoUrl = JsonUtils.getString(jsonElement, "PhotoUrl", "");
            JsonUtils.getString(jsonElement, "Location", "");
            this.followedByCurrentUser = JsonUtils.getBoolean("FollowedByCurrentUser", jsonElement);
            // An explicit flag wins. Without it and without an account number, currentUser stays
            // false.
            if (jsonElement.getAsJsonObject().has("IsCurrentUser")) {
                this.currentUser = JsonUtils.getBoolean("IsCurrentUser", jsonElement);
                return;
            }
            if (!jsonElement.getAsJsonObject().has("AccountNumber")) {
                return;
            }
            // With no current service there is nothing to compare against, so currentUser stays
            // false.
            if (MultiHandler.currentService() == null) {
                return;
            }
            // Equal numbers mark the current user, e.g. 42 against a service account number of 42
            // gives true; any other value gives false.
            boolean sameAccount = JsonUtils.getLong(jsonElement, "AccountNumber", 0L) == MultiHandler.currentService().accountNumber;
            this.currentUser = sameAccount;
            return;
        }
        this.profilePrivate = JsonUtils.getBoolean("isProfilePrivate", jsonElement);
        this.nickname = JsonUtils.getString(jsonElement, "nickname", "");
        if (jsonElement.getAsJsonObject().has("profileId")) {
            this.profileId = JsonUtils.getString(jsonElement, "profileId", "");
        } else if (jsonElement.getAsJsonObject().has("profileName")) {
            this.profileId = JsonUtils.getString(jsonElement, "profileName", "");
        }
        this.photoUrl = JsonUtils.getString(jsonElement, "photoUrl", "");
        JsonUtils.getString(jsonElement, "location", "");
        this.followedByCurrentUser = JsonUtils.getBoolean("followedByCurrentUser", jsonElement);
        if (jsonElement.getAsJsonObject().has("isCurrentUser")) {
            this.currentUser = JsonUtils.getBoolean("isCurrentUser", jsonElement);
        } else if (!jsonElement.getAsJsonObject().has("accountNumber")) {
        } else {
            if (MultiHandler.currentService() == null) {
                return;
            }
            boolean sameAccount = JsonUtils.getLong(jsonElement, "accountNumber", 0L) == MultiHandler.currentService().accountNumber;
            this.currentUser = sameAccount;
        }
    }
}
