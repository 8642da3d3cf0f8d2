/*
 * Holds a category's id and creation date from JSON and parses that date lazily. joinDisplayNames
 * turns the display names of non-channel categories into one comma-separated string.
 */
package app.social;

import app.bridge.MultiplexAdapter;

import json.JsonUtils;

import logging.Logger;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public final class Category {
    /**
     * Shared yyyy-MM-dd parser in the US locale, used by getDate().
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public String displayName;
    public final String kind;
    public Date parsed;
    public final String createdDateText;

    /**
     * Reads id into kind and createdDate as raw text, each defaulting to an empty string;
     * displayName stays null until assigned.
     */
    public Category(JsonObject json) {
        this.kind = JsonUtils.getString(json, "id", "");
        this.createdDateText = JsonUtils.getString(json, "createdDate", "");
    }

    public static String joinDisplayNames(Collection<Category> categories) {
        String names = "";
        String delimiter = ", ";
        for (Category category : categories) {
            // Categories whose kind is exactly "channel" are left out.
            if (!category.kind.equals("channel")) {
                names = androidx.car.app.model.a_2.d(MultiplexAdapter.newStringBuilder(names), category.displayName, delimiter);
            }
        }
        // Trimming and then cutting one trailing comma turns "A, B, " into "A, B"; an empty
        // collection yields an empty string.
        names = names.trim();
        if (names.endsWith(",")) {
            return names.substring(0, names.length() - 1);
        }
        return names;
    }

    public final Date getDate() {
        if (null == this.parsed) {
            try {
                // Parsed at most once, then cached in parsed.
                parsed = Category.dateFormat.parse(createdDateText);
            } catch (Exception e) {
                Logger.logError(e);
                // An empty or malformed date falls back to the current time, and that fallback is
                // cached too, so later calls return the same Date.
                parsed = new Date();
            }
        }

        return this.parsed;
    }
}
