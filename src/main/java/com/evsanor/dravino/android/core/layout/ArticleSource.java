/*
 * Holds an article's source: channel id, creator name, icon URL and creation date. The fields are
 * set only by fromJsonObject and read back through getters. The two date methods format the stored
 * created value, one in the device's medium date style and one with a pattern and locale the
 * caller gives.
 */
package com.evsanor.dravino.android.core.layout;

import android.text.format.DateFormat;

import app.DraviNoApp;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.datetime.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import json.JsonUtils;

import app.layout4.Article2;

import logging.Logger;

public class ArticleSource {
    /**
     * SerializedName ties each field to the capitalised JSON key Gson uses for it, such as
     * ChannelId, so renaming the Java field does not change that key.
     */
    @Expose
    @SerializedName("ChannelId")
    private String channelId;

    @Expose
    @SerializedName("CreatorName")
    private String creatorName;

    @Expose
    @SerializedName("IconUrl")
    private String iconUrl;

    @Expose
    @SerializedName("Created")
    private Date created;

    /**
     * Returns null when the JSON has no author object. Otherwise the id, name and icon come from
     * author.profileId, author.name and author.imageId, while the date is read from the top-level
     * date key.
     */
    public static ArticleSource fromJsonObject(JsonObject json) {
        ArticleSource result = null;
        JsonObject author = JsonUtils.getJsonObject("author", json);
        if (author != null) {
            String name = JsonUtils.getString(author, "name", null);
            String profileId = JsonUtils.getString(author, "profileId", null);
            String imageId = JsonUtils.getString(author, "imageId", null);
            result = new ArticleSource();
            result.channelId = profileId;
            result.creatorName = name;
            result.iconUrl = Article2.buildRegionUrl(Article2.getServiceUrl(), imageId);
            String dateStr = JsonUtils.getString(json, "date", null);
            if (dateStr != null) {
                try {
                    result.created = DateUtils.parseDate(dateStr);
                } catch (Exception x) {
                    Logger.error(x);
                }
            }
        }
        return result;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final Date getCreated() {
        return created;
    }

    public final String getFormattedDate() {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        return DateFormat.getMediumDateFormat(app.appContext).format(created);
    }

    public final String formatDate(String format, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        return sdf.format(created);
    }

    public final String getCreatorName() {
        return creatorName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
