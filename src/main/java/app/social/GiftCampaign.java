/*
 * Parses a gift campaign from JSON into display and state fields. These cover campaign id and
 * status, the user's claim and share rights, theme colors, offer text, owner details, remaining
 * claims, first-page size, and optional issue and video ad details. Each key is lowercased before
 * lookup, so the payload must use all-lowercase names such as campaignid and giftitem. Nested
 * objects are fetched once at the start and the fields are read from them. Missing values default
 * to empty strings or 0, and the text color defaults to black.
 */
package app.social;

import android.graphics.Color;
import android.text.TextUtils;

import json.JsonUtils;

import app.layout4.Issue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

public final class GiftCampaign {
    public final String campaignId;
    public final int status;
    public final int pageWidth;
    public final int pageHeight;
    public final int textColor;
    public final int claimsRemaining;
    public final int giftType;
    /**
     * Left non-final, unlike the other user flags, so it can be updated after parsing.
     */
    public boolean claimed;
    public final boolean canShare;
    public final boolean canManage;

    public final String backgroundColorText;
    public final String buttonColor;
    public final String motto;
    public final String ownerNickname;
    public final String ownerPhotoUrl;

    public VideoAdInfo videoAd;
    public String text;
    public String logoImageId;
    public String coverFileId;

    public NewspaperInfo issueInfo;

    /**
     * Keeps only the ad provider name.
     */
    public static final class VideoAdInfo {
        public String provider;


        public VideoAdInfo() {
        }
    }

    public GiftCampaign(JsonObject json) {
        // Section names are lowercased up front and used below to fetch the nested objects.
        String lowerCase = "Offer".toLowerCase();
        String lowerCase5 = "Claims".toLowerCase();
        String lowerCase6 = "Owner".toLowerCase();
        String lowerCase9 = "Theme".toLowerCase();
        String lowerCase10 = "User".toLowerCase();
        String lowerCase12 = "Colors".toLowerCase();
        String lowerCase14 = "GiftItem".toLowerCase();
        String lowerCase20 = "FirstPage".toLowerCase();
        this.campaignId = JsonUtils.getString(json, "CampaignId".toLowerCase(), "");
        JsonObject gift_item = JsonUtils.getJsonObject(lowerCase14, json);
        JsonObject user = JsonUtils.getJsonObject(lowerCase10, json);
        JsonObject theme = JsonUtils.getJsonObject(lowerCase9, json);
        // Colors sit inside theme, not at the root.
        JsonObject colors = JsonUtils.getJsonObject(lowerCase12, theme);
        JsonObject owner = JsonUtils.getJsonObject(lowerCase6, json);
        JsonObject offer = JsonUtils.getJsonObject(lowerCase, json);
        this.status = JsonUtils.getInt(json, "Status".toLowerCase(), 0);
        // Claim and permission flags come from the user object.
        this.claimed = JsonUtils.getBoolean("Claimed".toLowerCase(), user);
        this.canShare = JsonUtils.getBoolean("CanShare".toLowerCase(), user);
        this.canManage = JsonUtils.getBoolean("CanManage".toLowerCase(), user);
        JsonUtils.getBoolean("Following".toLowerCase(), user);
        JsonUtils.getString(owner, "ProfileId".toLowerCase(), "");
        // Looked up under the single key cover.fileid, as passed to JsonUtils.
        this.coverFileId = JsonUtils.getString(theme, "Cover.FileId".toLowerCase(), "");
        this.backgroundColorText = JsonUtils.getString(colors, "Background".toLowerCase(), "");
        String textText = JsonUtils.getString(colors, "Text".toLowerCase(), "");
        // An empty text color gives black; anything else goes through Color.parseColor, which
        // throws IllegalArgumentException for a value it cannot read, failing the whole
        // constructor.
        this.textColor = TextUtils.isEmpty(textText) ? Color.BLACK : Color.parseColor(textText);
        this.buttonColor = JsonUtils.getString(colors, "Buttons".toLowerCase(), "");
        // Offer text, motto and logo id are trimmed of surrounding whitespace.
        this.text = JsonUtils.getString(offer, "Text".toLowerCase(), "").trim();
        this.motto = JsonUtils.getString(offer, "Motto".toLowerCase(), "").trim();
        this.logoImageId = JsonUtils.getString(offer, "logoImageId".toLowerCase(), "").trim();
        // Page size comes from giftitem's firstpage object and defaults to 0 by 0.
        JsonObject first_page = JsonUtils.getJsonObject(lowerCase20, gift_item);
        this.pageWidth = JsonUtils.getInt(first_page, "Width".toLowerCase(), 0);
        this.pageHeight = JsonUtils.getInt(first_page, "Height".toLowerCase(), 0);
        this.ownerNickname = JsonUtils.getString(owner, "Nickname".toLowerCase(), "");
        this.ownerPhotoUrl = JsonUtils.getString(owner, "PhotoUrl".toLowerCase(), "");
        // Remaining claims live in their own claims object.
        this.claimsRemaining = JsonUtils.getInt(JsonUtils.getJsonObject(lowerCase5, json), "Remaining".toLowerCase(), 0);
        int gift_type = JsonUtils.getInt(gift_item, "GiftType".toLowerCase(), 0);
        this.giftType = gift_type;
        // Only gift type 1 carries issue details; for other types issueInfo stays null.
        if (1 == gift_type) {
            String issue_key = JsonUtils.getString(gift_item, "IssueKey".toLowerCase(), "");
            NewspaperInfo newspaper = new NewspaperInfo();
            // The title is the key's first four characters, so abcdxyz gives abcd; a non-empty key
            // needs at least four characters, and an empty key gives a null title.
            newspaper.title = !TextUtils.isEmpty(issue_key) ? issue_key.substring(0, 4) : null;
            // The date is parsed by Issue.parseDate from the whole key, even when the key is
            // empty.
            newspaper.date = Issue.parseDate(issue_key);
            this.issueInfo = newspaper;
        }
        JsonElement video_ad = JsonUtils.getJsonObject("VideoAd".toLowerCase(), json);
        if (null != video_ad) {
            // An ad is recorded only when videoad is a JSON object; otherwise videoAd stays null.
            if (video_ad.isJsonObject()) {
                VideoAdInfo ad = new VideoAdInfo();
                String provider = JsonUtils.getString(video_ad, "provider".toLowerCase(), "");
                ad.provider = provider;

                JsonUtils.getInt(video_ad, "minWatchingTime".toLowerCase(), 0);
                if (provider.equals("SpotX")) {
                    JsonUtils.getString(video_ad, "parameters.channel".toLowerCase(), "");
                } else if (provider.equals("YouTube")) {
                    JsonUtils.getString(video_ad, "parameters.videoId".toLowerCase(), "");
                }

                this.videoAd = ad;
            }
        }
    }
}
