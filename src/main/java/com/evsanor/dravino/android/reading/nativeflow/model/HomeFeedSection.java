/*
 * Describes one section of the home feed, created from a plain name, from a Gson JSON object, from
 * a tag, or from a Parcel. The JSON constructor picks a localized title, and sometimes a subtitle,
 * from the type code, and for type 3 derives the subtitle from the locale string. Equality and
 * hashing use only type, name and locale, so title, subtitle, id and idsByKey don't affect set or
 * map lookups. writeToParcel and the Parcel constructor keep the same field order, including the
 * tag-id presence byte and the bundle that carries idsByKey.
 */
package com.evsanor.dravino.android.reading.nativeflow.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.DraviNoApp;
import json.JsonUtils;
import logging.Logger;
import app.layout4.Tag;

import ch.laregione.app.R;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A home feed section; equality and hashCode both use type, name and locale.
 */
public class HomeFeedSection implements Parcelable {

    public static final Parcelable.Creator<HomeFeedSection> CREATOR = new Parcelable.Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel source) {
            return new HomeFeedSection(source);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };

    public final int type;
    public final String id;
    public final Integer tagId;
    public final String name;
    public String locale;
    public String title;
    public String subtitle;
    /**
     * Travels through parcels inside a Bundle under the key map; the Parcel constructor replaces
     * this empty map with whatever the bundle held.
     */
    public HashMap<Integer, List<Integer>> idsByKey = new HashMap<>();

    public HomeFeedSection(String name) {
        // Type -1 matches none of the JSON switch cases; locale stays null, and equals compares it
        // as null.
        type = -1;
        id = name;
        tagId = null;
        this.name = name;
        title = name;
    }

    public HomeFeedSection(JsonObject jsonObject) {
        // Unlike the other fields, type has no default, so the JSON must contain a type value.
        type = jsonObject.get("type").getAsInt();
        id = JsonUtils.getString(jsonObject, "id", "");
        tagId = null;
        locale = JsonUtils.getString(jsonObject, "locale", "");
        name = JsonUtils.getString(jsonObject, "name", "");

        // Titles are resolved from string resources once, at construction, with the application
        // context; the app instance must already exist.
        Context context = DraviNoApp.getExistingInstance().appContext;

        switch (type) {
            case 5:
                title = context.getString(R.string.topnews_sincelastvisit);
                break;
            case 0:
                title = context.getString(R.string.topnews_important);
                subtitle = context.getString(R.string.topnews_subtitle);
                break;
            case 1:
                title = context.getString(R.string.topnews_interesting);
                break;
            case 3:
                title = context.getString(R.string.topnews_morenews);
                String country = null;
                if (locale != null) {
                    try {
                        // A locale such as de-CH gives the country's display name in the device
                        // language, e.g. Switzerland; one without a dash after its first character
                        // gives the whole display name, e.g. fr gives French.
                        if (locale.indexOf('-') > 0) {
                            String[] languageAndCountry = locale.split("-");
                            country = new Locale(languageAndCountry[0], languageAndCountry[1]).getDisplayCountry();
                        } else {
                            country = new Locale(locale).getDisplayName();
                        }
                    } catch (Exception ex) {
                        // A malformed locale such as de- splits into one element; the exception is
                        // logged and the subtitle stays null instead of failing the section.
                        Logger.log(ex);
                    }
                }

                subtitle = country;
                break;
            case 10:
                title = context.getString(R.string.search_results);
                break;
            default:
                // Other types show the raw name unless it is one of the known names below, which
                // get localized titles.
                title = name;
                switch (name) {
                    case "Recommended":
                        title = context.getString(R.string.recommended);
                        subtitle = context.getString(R.string.newsfeed_recommended_card_subtitle);
                        break;
                    case "ReadersChoice":
                    case "Other":
                        title = context.getString(R.string.topnews_readerschoice);
                        break;
                }
        }
    }

    public HomeFeedSection(Tag tag) {
        type = 6;
        // E.g. tag 42 gives id tag-42 and tagId 42, with type 6.
        id = "tag-" + tag.getId();
        tagId = tag.getId();
        name = tag.getName();
        title = name;
    }

    public HomeFeedSection(Parcel in) {
        type = in.readInt();
        id = in.readString();
        // A zero byte marks a null tagId; otherwise the int follows, mirroring writeToParcel.
        byte tagIdNotNull = in.readByte();
        if (tagIdNotNull == 0) {
            this.tagId = null;
        } else {
            this.tagId = in.readInt();
        }
        name = in.readString();
        locale = in.readString();
        title = in.readString();
        subtitle = in.readString();
        // The map comes back from the bundle's map entry, where writeToParcel stored it.
        Bundle bundle = in.readBundle();
        //noinspection unchecked
        idsByKey = (HashMap<Integer, List<Integer>>) bundle.getSerializable("map");
    }

    public final boolean isDisplayable() {
        // Types 9 and 5 are never displayed, nor is any section without a title; a JSON section of
        // type 5 has a title yet still returns false.
        return type != 9 && type != 5 && !TextUtils.isEmpty(title);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Two sections with equal type, name and locale but different titles are equal and hash
     * alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;
        HomeFeedSection that = (HomeFeedSection) o;
        if (type != that.type) return false;
        if (!Objects.equals(name, that.name)) return false;
        return Objects.equals(locale, that.locale);
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields equals compares, so equal sections always hash alike; a
        // null name or locale contributes 0.
        int result = type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public final String toString() {
        // Starts with the title, which prints as null when unset.
        return title +
                "{type=" + type +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        // A presence byte precedes the optional tagId so the reader knows whether an int follows.
        if (tagId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tagId);
        }
        dest.writeString(name);
        dest.writeString(locale);
        dest.writeString(title);
        dest.writeString(subtitle);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", idsByKey);
        dest.writeBundle(bundle);
    }
}
