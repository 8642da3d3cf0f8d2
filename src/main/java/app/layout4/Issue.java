/*
 * Holds one issue's identity and display data and builds it from two JSON shapes. An issue id
 * carries fixed-position fields: characters 0–3 are the cid and characters 4–11 a yyyyMMdd date,
 * which the two-argument constructor extracts. fromJson either assembles such an id from a
 * newspaper object, a date and a version, or reads id, title, cid and language directly. In both
 * cases a masthead object, if present, is published to the ConfigLoader subject together with the
 * new issue. getPublication and getDisplayName fill their fields lazily from app-wide services and
 * keep the result.
 */
package app.layout4;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.DraviNoApp;
import app.core.CoverUrlBuilder;
import app.social.ConfigLoader;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.newspaperview.MultiCaseConsumer;
import json.JsonUtils;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Issue {
    public String issueId;
    public String name;
    public String displayName;
    public String thumbUrl;
    public String imageUrl;
    public String cid;
    public int version;

    public Date date;
    public String language;

    @Deprecated
    public app.download.Issue publication;

    public Issue() {
    }

    /**
     * Derives cid from the first four characters of the id and date from characters 4–11; an empty
     * or null id leaves cid null and date null.
     */
    public Issue(String issueId, String name) {
        this.issueId = issueId;
        this.name = name;
        this.cid = !TextUtils.isEmpty(this.issueId) ? this.issueId.substring(0, 4) : null;
        this.date = parseDate(this.issueId);
    }

    public Issue(int version, String issueId, String title, String language) {
        this(issueId, title);
        this.language = language;
        this.version = version;
    }

    /**
     * Picks the shape by key: a JSON with issueVer or version goes through the synthesized-id
     * branch, anything else is read directly.
     */
    @Nullable
    public static Issue fromJson(@NonNull JsonObject json) {
        if (json.isJsonNull()) {
            return null;
        }
        app.layout4.Issue issue;

        if (json.has("issueVer") || json.has("version")) {
            JsonObject publication = JsonUtils.getJsonObject("newspaper", json);
            String title = JsonUtils.getString(publication, "name", null);
            String date = JsonUtils.getString(json, "date", null);
            String cid = JsonUtils.getString(publication, "cid", null);
            int version = 0;

            if (json.has("issueVer")) {
                // The version is read here and stored on the issue once it is built.
                version = JsonUtils.getInt(json, "issueVer", 0);
            } else if (json.has("version")) {
                version = JsonUtils.getInt(json, "version", 0);
            }

            // Reformats a timestamp such as "yyyy-MM-dd'T'HH:mm:ss" into the eight-digit yyyyMMdd
            // form the id needs; if parsing fails, the error is logged and the raw date string
            // goes into the id unchanged.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd", Locale.US);

            try {
                Date dateObj = format.parse(date);
                if (dateObj != null) {
                    date = format2.format(dateObj);
                }
            } catch (Exception err) {
                Logger.logError(err);
            }

            // The id is cid, the date, then the fixed tail "00000000001001" ("000000", 0 padded to
            // "00", and "001001"). The constructor takes cid back from the first four characters,
            // so the round trip matches only for four-character cids.
            String id = String.format(Locale.US, "%s%s%s%02d%s", cid, date, "000000", 0, "001001");

            issue = new app.layout4.Issue(id, title);
            issue.version = version;
            // May be null here; getDisplayName then fills it from the publication lookup on first
            // use.
            issue.displayName = JsonUtils.getFirstString(json, null, "slugs.newspaper");

            JsonObject mastheads = JsonUtils.getFirstJsonObject(publication, "Mastheads", "mastheads");
            if (mastheads != null) {
                ConfigLoader.getInstanceSubject().publish(new MultiCaseConsumer(2, mastheads, issue));
            }

        } else {
            String id = JsonUtils.getFirstString(json, null, "id", "Id");
            String title = JsonUtils.getFirstString(json, null, "title", "Title");

            String cid = JsonUtils.getFirstString(json, null, "cid", "CID");
            issue = new app.layout4.Issue(id, title);
            // Overwrites the cid the constructor took from the id with the JSON value, null
            // included.
            issue.cid = cid;
            issue.language = JsonUtils.getFirstString(json, null, "Language", "language");

            JsonObject mastheads = JsonUtils.getFirstJsonObject(json, "Mastheads", "mastheads");
            if (mastheads != null) {
                ConfigLoader.getInstanceSubject().publish(new MultiCaseConsumer(2, mastheads, issue));
            }
        }
        return issue;
    }

    /**
     * Needs an id of at least 12 characters, since the date is characters 4–11; shorter ids give
     * null, and a value that doesn't parse as yyyyMMdd is logged and also gives null.
     */
    @Nullable
    public static Date parseDate(@Nullable String issueId) {
        Date date = null;
        String dateStr = !TextUtils.isEmpty(issueId) && issueId.length() > 11 ? issueId.substring(4, 12) : null;
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateStr);
            } catch (Throwable err) {
                Logger.logError(err);
            }
        }
        return date;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Appends "&height=N", so imageUrl is expected to already carry a query, for example "…?p=1"
     * with height 300 becoming "…?p=1&height=300"; null when there is no image URL.
     */
    public String getImageUrlForHeight(int height) {
        String url = null;
        if (hasImageUrl()) {
            url = this.imageUrl + "&height=" + height;
        }
        return url;
    }

    public Date getDate() {
        return this.date;
    }

    /**
     * Returns the same characters 4–11 that parseDate reads, but without its length check.
     */
    public String getDateString() {
        return issueId.substring(4, 12);
    }

    public String formatDate(String format, Locale locale) {
        return new SimpleDateFormat(format, locale).format(this.date);
    }

    public String getIssueId() {
        return issueId;
    }

    /**
     * Looks the issue up in the library catalog the first time it is needed. If the catalog has no
     * entry, a placeholder download Issue with this id and isDirty set is created and cached, so
     * later calls return it without a new lookup.
     */
    public app.download.Issue getPublication() {
        if (this.publication == null) {
            this.publication = DraviNoApp.getExistingInstance().getMyLibraryCatalog()
                    .findIssue(this.issueId);
        }
        if (this.publication == null) {
            this.publication = new app.download.Issue();
            this.publication.issueId = this.issueId;
            this.publication.isDirty = true;
        }
        return this.publication;
    }

    /**
     * Same as buildUrl; both hand an ImageRequest for this issue and service to CoverUrlBuilder.
     */
    public String getUrl(int maxHeight, Service service) {
        return buildUrl(maxHeight, service);
    }

    @Nullable
    public String buildUrl(int maxHeight, Service service) {
        return new CoverUrlBuilder().buildUrlFrom(new ImageRequest(this, service, maxHeight));
    }

    /**
     * Falls back to the cid, replaced by the publication's effective cid when the newspaper DAO
     * finds one. Either result is cached, so the lookup runs at most once while displayName is
     * set.
     */
    public String getDisplayName() {
        if (this.displayName == null) {
            this.displayName = getCid();

            DraviNoApp app = DraviNoApp.getExistingInstance();
            Publication publication = app.getNewspaperDao()
                    .findPublication(null, getCid());
            if (publication != null) {
                this.displayName = publication.getEffectiveCid();
            }
        }
        return this.displayName;
    }

    public String getName() {
        return this.name;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * The start of the names of this issue's cached page tiles: its id and layout version, so a
     * tile rendered for an older version of the issue is never taken for the current one.
     */
    public String getPrefix() {
        return getIssueId() + "_" + this.version + "_";
    }

    public String getThumbUrlForHeight(int height) {
        String url = null;
        if (hasThumbUrl()) {
            url = this.thumbUrl + "&height=" + height;
        }
        return url;
    }

    public boolean hasImageUrl() {
        return this.imageUrl != null;
    }

    public boolean hasThumbUrl() {
        return this.thumbUrl != null;
    }
}
