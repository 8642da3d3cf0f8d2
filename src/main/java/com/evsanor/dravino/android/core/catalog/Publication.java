/*
 * Models one catalog title or issue as a bag of public fields, with factories that build entries
 * from featured documents and from download-library issues. parseSchedule turns schedule strings,
 * including seven-character day masks, into Period values. Equality and hashing use only cid and
 * issueDate, so two entries with the same pair are equal whatever their other fields hold.
 * getLatestIssueDate and getMaxVersion walk the children list, and getServices walks the
 * supplements tree. Service lookups go through the app singleton's service manager, so it must
 * exist before fromDownloadItem, getServiceName or getServices run.
 */
package com.evsanor.dravino.android.core.catalog;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem;

import app.catalog2.Category;
import app.catalog2.Country;
import app.catalog2.IdentifiedItem;
import app.catalog2.Language;

import ch.laregione.app.R;

import app.core.Newspaper;
import app.core.IssueInfo;
import app.core.Period;

import app.download.Issue;

import app.DraviNoApp;

import logging.Logger;

import app.util.DateFormats;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public final class Publication extends IdentifiedItem implements Newspaper, IssueInfo, Cloneable {
    /**
     * Removes the combining marks that NFKD decomposition splits off, so "é" (decomposed to "e"
     * plus a combining acute) becomes "e".
     */
    public static final Pattern DIACRITICS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    /**
     * Checks a seven-character day mask: each position is either its weekday letter, in either
     * case, or '-'. DOTALL lets any trailing text, including newlines, follow the mask, so
     * "-M-----" and "S-T-T-Sweekly" both match.
     */
    public static final Pattern WEEKLY_PATTERN = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);
    /** A schedule that means every day, in the forms parseSchedule reads as daily. */
    public static final Pattern DAILY_SCHEDULE_PATTERN = Pattern.compile("daily|smtwsfs|smtwtfs", Pattern.CASE_INSENSITIVE);

    public String title;
    public String shortName;
    public boolean free;
    public String cid;
    public Integer rank;
    public String folderName;
    public String thumbnailUrl;
    public String language;
    /**
     * Defaults to Newspaper, the same fallback PublicationType.parse gives for unknown names.
     */
    public PublicationType type = PublicationType.Newspaper;
    /**
     * Starts true; fromDownloadItem clears it for issues marked deleted.
     */
    public boolean displayable = true;
    public boolean isNew;
    public boolean isSupplementOnly;
    public boolean favorite;
    public boolean pinned;
    public String parentCid;
    public FeaturedItem.Document featuredInfo;
    public Country accessInfo;
    public Language coverInfo;
    public String schedule;
    public int format;
    public int issueVersion;
    public Date issueDate;
    public Date publishDate;
    public long lastUpdated;
    public String subtitle;
    public int radioCount;
    public boolean expired;
    public boolean radioEnabled;
    public boolean unlimited;
    public boolean enableSmart;
    public MastheadInfo masthead;
    public boolean downloaded;
    public int sortOrder;
    public int sortIndex;
    public String serviceHost;
    public int pageCount;
    public String description;
    public boolean hidden;
    public int supplementCount;
    public String publisher;
    public String author;
    /**
     * When set, getEffectiveCid returns it in place of cid.
     */
    public String overrideCid;

    /**
     * May stay null; getSupplements creates it on first call, and getServices and hasSupplements
     * work without it.
     */
    public List<Publication> supplements;

    public ArrayList<Country> sections;
    public ArrayList<Category> articles;
    public ArrayList<Category> bookmarks;
    public ArrayList<String> previews;
    public Publication parent;
    /**
     * Raw list whose elements getLatestIssueDate and getMaxVersion cast to Publication, so any
     * other element type fails there with ClassCastException.
     */
    public final ArrayList children = new ArrayList();
    public int version;
    public String displayName;
    /**
     * Starts as an empty string rather than null, so getExpungeVersion never returns null unless a
     * caller assigns it.
     */
    public String expungeVersion = "";

    // Catalog row values (the newspapers table) as the catalog XML gives them.
    public String parentName;
    public boolean readingAllowed;
    public boolean printingAllowed;
    public boolean exportAllowed;
    public int imageBackgroundColor = -1;
    public String media;
    public boolean rightToLeft;
    public String supplementName;
    public boolean subscribed;
    public String countryIsoCode;
    public String regionalParentCid;
    public String regionalParentName;
    public String alternativeNames;
    public String slug;
    public boolean featured;
    public Date dateActivated;
    public int layoutVersion;

    // One issue of the title (a section of a multi-title list, its kind and edition).
    public String label;
    public int issueType;
    public String editionName;
    /** A title shown once ahead of this title's issues. */
    public Publication linkedNewspaper;
    // The list filter this title was listed under (featured rows count as one slot when all three match).
    public NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
    public boolean skipSupplements;
    public String group;

    /**
     * Builds a Document-type entry whose cid is the document id in decimal text and whose
     * folderName is the thumbnail's image id. The document must have a thumbnail, or the
     * getImageId call fails.
     */
    public static Publication fromFeatured(final FeaturedItem.Document d) {
        final Publication p = new Publication();
        p.cid = String.valueOf(d.getId());
        p.title = d.getTitle();
        p.type = PublicationType.Document;
        p.folderName = d.getThumbnail().getImageId();
        p.featuredInfo = d;
        return p;
    }

    /**
     * Copies cid, title and issue date from the library issue. itemId is set only when the issue
     * names a service the service manager knows; otherwise it keeps its default.
     */
    public static Publication fromDownloadItem(final Issue issue) {
        final Publication p = new Publication();
        final String serviceName = issue.getServiceName();
        Service service = null;
        if (serviceName != null) {
            service = DraviNoApp.getExistingInstance().getServiceManager().findByName(serviceName);
        }
        if (service != null) {
            p.itemId = service.id;
        }
        p.cid = issue.getCid();
        p.title = issue.getTitle();
        p.issueDate = issue.getIssueDate();
        p.displayable = !issue.isDeleted;
        return p;
    }

    /**
     * Returns null for null or empty input and for any text it does not recognise. Lowercasing
     * with Locale.US keeps the matches independent of the device locale; named periods are checked
     * before day masks.
     */
    public static Period parseSchedule(final String val) {
        if (val == null || val.length() <= 0) {
            return null;
        }
        final String smallCaps = val.toLowerCase(Locale.US);
        if ("daily".equals(smallCaps) || "smtwsfs".equals(smallCaps)) {
            return Period.Daily;
        }
        if ("weekly".equals(smallCaps)) {
            return Period.Weekly;
        }
        if ("biweekly".equals(smallCaps) ||
                "bi-weekly".equals(smallCaps) ||
                "fortnightly".equals(smallCaps)||
                "smtwtfsbiweekly".equals(smallCaps)) {
            return Period.BiWeekly;
        }
        if ("monthly".equals(smallCaps)) {
            return Period.Monthly;
        }
        if ("bimonthly".equals(smallCaps) ||
                "bi-monthly".equals(smallCaps)) {
            return Period.BiMonthly;
        }
        if ("quarterly".equals(smallCaps)) {
            return Period.Quarterly;
        }
        if ("semiannual".equals(smallCaps) ||
                "semi annual".equals(smallCaps) ||
                "semi-annual".equals(smallCaps)) {
            return Period.HalfYearly;
        }
        if ("annual".equals(smallCaps)) {
            return Period.Yearly;
        }
        if ("biannual".equals(smallCaps) ||
                "bi-annual".equals(smallCaps)) {
            return Period.BiYearly;
        }
        if ("irregular".equals(smallCaps)) {
            return Period.Irregular;
        }
        if ("oneoff".equals(smallCaps) ||
                "one-off".equals(smallCaps)) {
            return Period.OneOff;
        }
        // Text of seven or more characters is read as a day mask followed by an optional period
        // name. If that name maps to a Period declared after Weekly in the enum, it wins over the
        // mask; otherwise the mask decides.
        if (val.length() >= 7) {

            final String controlString = val.substring(0, 7);
            // replace removes every occurrence of the seven mask characters, not only the leading
            // one. Each recursive call therefore gets a strictly shorter string, which ends the
            // recursion.
            final String nextPart = val.replace(controlString, "").trim();
            final Period period = parseSchedule(nextPart);
            if (period != null && period.ordinal() > Period.Weekly.ordinal())
                return period;

            if (WEEKLY_PATTERN.matcher(controlString).matches()) {
                int count = 0;
                for (int i = 0, e = Math.min(7, controlString.length()); i < e; i++) {
                    if (controlString.charAt(i) != '-') {
                        ++count;
                    }
                }
                // Counts the set days: "-M-----" has one and gives Weekly, "SMTWTF-" has six and
                // gives Daily. Masks with two to four days, such as "-M-W---", give null.
                if (count == 1) {
                    return Period.Weekly;
                }
                if (count >= 5) {
                    return Period.Daily;
                }
            }
        }
        return null;
    }

    /**
     * Builds search text from the title with its diacritics stripped, then the subtitle followed
     * by its stripped form. For example, title "Café" with subtitle "Été" gives "Cafe Été Ete".
     * The stripped title is added only when NFKD changes the title, and title must not be null, or
     * Normalizer throws.
     */
    public final String getNormalizedTitle() {
        final StringBuilder buf = new StringBuilder();
        String tmp = Normalizer.normalize(title, Normalizer.Form.NFKD);

        if (!title.equals(tmp)) {
            buf.append(DIACRITICS_PATTERN.matcher(tmp).replaceAll(""));
        }

        if (!TextUtils.isEmpty(subtitle)) {
            if (buf.length() > 0) {
                buf.append(" ");
            }

            buf.append(subtitle);
            tmp = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            if (!subtitle.equals(tmp)) {
                buf.append(" ").append(DIACRITICS_PATTERN.matcher(tmp).replaceAll(""));
            }
        }
        return buf.toString();
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the children list, supplements and
     * other referenced objects with the original. On CloneNotSupportedException it logs the error
     * and returns null.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (final CloneNotSupportedException ex) {
            Logger.logError(ex);
        }
        return null;
    }

    /**
     * Starts from this entry's own date. A child replaces it when the current value is null or the
     * child's date is later. For example, own Jan 1 with children [null, Mar 1] gives Mar 1, and a
     * null own date with no children gives null.
     */
    public final Date getLatestIssueDate() {
        Date latest = issueDate;
        for (int i = 0, e = children.size(); i < e; i++) {
            final Publication publication = (Publication) children.get(i);
            if (latest == null || (publication.issueDate != null && publication.issueDate.compareTo(latest) > 0)) {
                latest = publication.issueDate;
            }
        }
        return latest;
    }

    /**
     * Returns the highest version among this entry and its direct children; grandchildren are not
     * visited.
     */
    public final int getMaxVersion() {
        int latest = version;
        for (int i = 0, e = children.size(); i < e; i++) {
            final Publication publication = (Publication) children.get(i);
            latest = Math.max(latest, publication.version);
        }
        return latest;
    }

    @Override
    public final boolean equals (final Object o) {
        //if self comparison return true
        if (this == o){
            return true;
        }
        // Requires the exact same class, then compares issueDate and cid null-safely. This matches
        // what hashCode combines.
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }

        final Publication p = (Publication) o;
        final SimpleDateFormat dateFormat = DateFormats.dateFormat;
        return  Objects.equals(issueDate,p.issueDate) &&
                Objects.equals(cid,p.cid);
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final Date getIssueDate() {
        return issueDate;
    }

    @Override
    public final int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public final String getPreviewUrl() {
        return null;
    }

    @Override
    public final boolean isSponsored() {
        return false;
    }

    @Override
    public final boolean isFree() {
        return free;
    }

    @Override
    public final String getCid() {
        return cid;
    }

    @Override
    public final boolean getEnableSmart() {
        return this.enableSmart;
    }

    @Override
    public final String getExpungeVersion() {
        return this.expungeVersion;
    }

    @Override
    public final String getServiceName() {
        final Service service = DraviNoApp.getExistingInstance().getServiceManager().findById(itemId);
        return service != null ? service.getName() : null;
    }

    @Override
    public final String getSchedule() {
        return schedule;
    }

    /**
     * Creates and stores the list on first use, so items a caller adds to the result stay on this
     * entry.
     */
    public final List<Publication> getSupplements() {
        if (supplements == null) {
            supplements = new ArrayList<>();
        }
        return supplements;
    }

    @Override
    public final boolean hasSupplements() {
        // Uses the stored count, not the size of the supplements list, so the two can disagree.
        return supplementCount > 0;
    }

    /**
     * Combines cid and issueDate with the usual 31 multiplier, and null fields count as 0. With
     * both fields null the result is 31 * 31 = 961.
     */
    @Override
    public final int hashCode() {
        return 31 * (31 + (cid == null ? 0 : cid.hashCode())) + (issueDate != null ? issueDate.hashCode() : 0);
    }

    /**
     * Collects this entry's service, then recursively those of every supplement, into a Hashtable
     * keyed by service name. Duplicate names collapse to the last one put. Hashtable rejects null
     * keys, so a service whose name is null would make put throw. The result order is whatever the
     * Hashtable yields.
     */
    public final ArrayList getServices() {
        final Hashtable ret = new Hashtable();

        final Service service = DraviNoApp.getExistingInstance().getServiceManager().findById(itemId);
        if (service != null) {
            ret.put(service.getName(), service);
        }

        if (supplements != null && !supplements.isEmpty()) {
            for (final Publication supplement : supplements) {
                ArrayList list = supplement.getServices();
                for (int j = 0, m = list.size(); j < m; j++) {
                    Service service2 = (Service) list.get(j);
                    ret.put(service2.getName(), service2);
                }
            }
        }
        return new ArrayList(ret.values());
    }

    public final boolean isFavorite() {
        return favorite;
    }

    /** Whether the catalog lists the title (its visibility flag): only such a title can be ordered. */
    public final boolean isAvailable() {
        return displayable;
    }

    /** Whether the title has a masthead logo to show (its colour or white image). */
    public final boolean hasLogo() {
        return masthead != null && (masthead.colorImageId != null || masthead.whiteImageId != null);
    }

    /** The cover preview's width in pixels (the newspapers row's preview_width). */
    public final int getThumbnailWidth() {
        return pageCount;
    }

    public final void setThumbnailWidth(final int width) {
        pageCount = width;
    }

    /** The cover preview's height in pixels (the newspapers row's preview_height). */
    public final int getThumbnailHeight() {
        return sortIndex;
    }

    public final void setThumbnailHeight(final int height) {
        sortIndex = height;
    }

    public final void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    /** Makes this copy stand for the issue of the given date. */
    public final void setLatestIssueDate(final Date date) {
        issueDate = date;
    }

    public final String getEffectiveCid() {
        return overrideCid != null ? overrideCid : cid;
    }

    /**
     * Derives shortName from title on first call by removing one leading "The ", matched
     * case-sensitively, and caches it. "The Times" becomes "Times", but "the Times" stays as is.
     * Returns null when neither field is set.
     */
    public final String getSortTitle() {
        if (shortName == null && !TextUtils.isEmpty(title)) {
            shortName = title.replaceFirst("^The ", "").trim();
        }
        return shortName;
    }

    /**
     * An entry whose parentCid equals its own cid is not treated as a child. cid must be non-null
     * once parentCid is set.
     */
    public final boolean hasParent() {
        if (TextUtils.isEmpty(parentCid)) {
            return false;
        }
        return !cid.equals(parentCid);
    }

    @Override
    public final String toString() {
        final StringBuilder s = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            s.append(title + " ");
        }
        return s.length() > 0 ? s.toString() : super.toString();
    }

    @Override
    public final boolean isRadioSupported() {
        // Format 1 never supports radio, whatever the other flags say. Otherwise radio needs both
        // the enabled flag and a positive radio count.
        return this.format !=1 && this.radioEnabled && this.radioCount > 0;
    }

    public enum PublicationType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Compares names case-insensitively. null and unknown names both fall back to Newspaper,
         * because equalsIgnoreCase(null) is false.
         */
        public static PublicationType parse(final String name) {
            if ("Magazine".equalsIgnoreCase(name)) {
                return PublicationType.Magazine;
            } else if ("Book".equalsIgnoreCase(name)) {
                return PublicationType.Book;
            } else if ("Document".equalsIgnoreCase(name)) {
                return PublicationType.Document;
            }
            return PublicationType.Newspaper;
        }

        /**
         * Reads the string resources through the app singleton's context, so the app instance must
         * exist.
         */
        public String getLocalizedName() {
            switch (this) {
                case Magazine:
                    return DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.magazines);
                case Book:
                    return DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.books);
                case Document:
                    return DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.documents);
                case Newspaper:
                default:
                    return DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.newspapers);
            }
        }

        public String getAnalyticsName () {
            switch (this) {
                case Magazine:
                    return "magazine";
                case Book:
                    return "book";
                case Document:
                    return "document";
                case Newspaper:
                    return "newspaper";
                default:
                    return "";
            }
        }
    }
}
