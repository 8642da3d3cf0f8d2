/*
 * Builds an analytics profile (id, tracker id, version, type and a map of event name to pattern)
 * from a JSON object, accepting lower-case or capitalised keys. Parser.parse fills each field by
 * trying key spellings in turn, and an absent config block leaves config null.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles;

import json.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.HashMap;

public final class AnalyticProfile {

    @Expose
    public String id;
    @Expose
    public String trackerID;
    @Expose
    public long version;
    @Expose
    public int type;
    @Expose
    public Config config;

    /**
     * Maps each event name to its pattern string; the map starts empty so callers can add to it
     * without a null check.
     */
    public static final class Config {
        @Expose
        public HashMap<String, String> events = new HashMap<>();
    }

    public static final class Parser {
        public static AnalyticProfile parse(JsonElement element) {
            AnalyticProfile profile = new AnalyticProfile();
            JsonObject obj = element.getAsJsonObject();
            // Tries "type", "Type" and "trackerType" in that order, with -1 passed as the
            // fallback.
            profile.type = JsonUtils.getFirstInt(obj, -1, "type", "Type", "trackerType");
            profile.id = JsonUtils.getFirstString(obj, null, "id", "Id");
            profile.trackerID = JsonUtils.getFirstString(obj, null, "trackerId", "TrackerId");
            long version = 0;
            // The first of "version" and "Version" whose value is not -1 wins; if neither does,
            // version stays 0. Example: {"Version": 7} gives 7. A stored version of exactly -1 is
            // read as absent.
            for (String key : new String[]{"version", "Version"}) {
                long longValue = JsonUtils.getLong(obj, key, -1L);
                if (longValue != -1) {
                    version = longValue;
                    break;
                }
            }
            profile.version = version;

            JsonElement configElm = JsonUtils.getFirstJsonObject(obj, "Config", "config");
            if (configElm != null) {
                JsonObject configObj = configElm.getAsJsonObject();
                // The lower-case "events" array is preferred; only when it is missing or not an
                // array is "Events" tried, and config stays null if neither is an array.
                if (configObj.has("events") && configObj.get("events").isJsonArray()) {
                    JsonArray array = configObj.getAsJsonArray("events");
                    profile.config = new Config();
                    for (JsonElement eventElm : array) {
                        JsonObject eventObj = eventElm.getAsJsonObject();
                        // Each element must be an object holding "name" and "pattern"; a repeated
                        // name overwrites the earlier pattern.
                        profile.config.events.put(eventObj.get("name").getAsString(), eventObj.get("pattern").getAsString());
                    }
                } else if (configObj.has("Events") && configObj.get("Events").isJsonArray()) {
                    JsonArray array = configObj.getAsJsonArray("Events");
                    profile.config = new Config();
                    for (JsonElement eventElm : array) {
                        JsonObject eventObj = eventElm.getAsJsonObject();
                        // Capitalised arrays need capitalised member keys, "Name" and "Pattern",
                        // in every element.
                        profile.config.events.put(eventObj.get("Name").getAsString(), eventObj.get("Pattern").getAsString());
                    }
                }
            }
            return profile;
        }
    }
}
