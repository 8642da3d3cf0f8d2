// Stand-in for the reader service's catalog and account store: the data the stand-in service (ServiceStub) is started with, read from data/service.json.
package servicestub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The service's fixed data: the service itself, its user accounts, categories, titles with their issues and articles,
 * the products and bundles on sale and the configuration it hands out. Loaded once at start; never changed after.
 */
public final class StubData {

    public static final class ServiceInfo {
        public String name;
        public String displayName;
        public boolean authorizedRequire;
        public int deviceLimit = 2;
        public int imageWidth = 768;
        public int pageWidth = 1200;
        public int pageHeight = 1600;
        public int analyticsDebounce;
    }

    public static final class Account {
        public String userName;
        public String password;
        public String firstName;
        public String lastName;
        public String nickname;
        public long accountNumber;
        public String country;
        public boolean trialEligible;
        public boolean promotional;
        public boolean newsDigest;
    }

    public static final class Category {
        public String id;
        public String name;
        public String displayName;
        public int order;
    }

    public static final class ArticleData {
        public String section;
        public int page;
        public String title;
        public String subtitle;
        public String author;
        public List<String> paragraphs = new ArrayList<>();
        /** The article's text in other languages, by ISO code (title, subtitle and paragraphs): what translating gives. */
        public java.util.Map<String, ArticleData> translations = new java.util.HashMap<>();
    }

    /** A link region of a page: type Url, Email, Phone or Page (a page number), as the reader opens it. */
    public static final class LinkData {
        public int page;
        public String type;
        public String target;
    }

    /** A video region of a page: type YouTubeId (a YouTube link, played in the web player) or VideoUrl (the native player). */
    public static final class MediaData {
        public int page;
        public String type;
        public String url;
    }

    public static final class IssueData {
        public String date;
        public int pages;
        public List<ArticleData> articles = new ArrayList<>();
        public List<LinkData> links = new ArrayList<>();
        public List<MediaData> media = new ArrayList<>();
    }

    public static final class Title {
        public String cid;
        public String title;
        public String type;
        public String language;
        public String languageIso;
        public String country;
        public String countryName;
        public String region;
        public String schedule;
        public String parentCid;
        public boolean free;
        public String price;
        public String currency;
        public List<String> categories = new ArrayList<>();
        public String slug;
        public String color;
        public List<IssueData> issues = new ArrayList<>();

        public IssueData issue(String date) {
            for (IssueData issue : issues) {
                if (issue.date.equals(date)) {
                    return issue;
                }
            }
            return null;
        }
    }

    public static final class Product {
        public String sku;
        public String name;
        public String cid;
        public boolean subscription;
        public boolean renewable;
        public String backIssues;
        /** The store's price of the product (a one-time product without one costs its title's issue price) and, for a subscription, its billing period (ISO 8601, "P1M"). */
        public String price;
        public String period;
    }

    public static final class Bundle {
        public int id;
        /** The store product the bundle is sold as. */
        public String sku;
        public String name;
        public String price;
        public String currency;
        public boolean subscription;
        public boolean renewable;
        public int periodCount = 1;
        public String periodUnit;
        public List<String> cids = new ArrayList<>();
    }

    public static final class SubscriptionPlan {
        public String productId;
        public String name;
        public String price;
        public String additionalIssuePrice;
        public String issueBalance;
        public String backIssues;
        public String maxAutoDownloads;
        public boolean featured;
        public boolean popular;
        public int trialDays;
    }

    /** An ad slot of the app: its placement and position, and the ad unit the ads SDK loads there. */
    public static final class AdBanner {
        public String placement;
        public String position;
        public String unitId;
    }

    /** A sponsored place (hotspot): reading is free for whoever is near one of its Wi-Fi access points. */
    public static final class Hotspot {
        public String id;
        public String name;
        public String industry;
        public String message;
        /** The service's sponsorship code (0 none, 1 the sponsored titles, 4 the partner's library ...). */
        public int sponsorship = 1;
        /** The BSSIDs of the place's access points, e.g. "02:00:00:47:11:01". */
        public List<String> accessPoints = new ArrayList<>();
    }

    /** A gift campaign: its owner gives away up to {@code claims} copies of the issue of {@code cid} of {@code date}. */
    public static final class Campaign {
        public String id;
        public String cid;
        public String date;
        public String owner;
        public String motto;
        public String text;
        public int claims;
        public String background;
        public String textColor;
        public String buttonColor;
    }

    public ServiceInfo service = new ServiceInfo();
    public List<Account> accounts = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<String> featured = new ArrayList<>();
    public List<Title> titles = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Bundle> bundles = new ArrayList<>();
    public List<SubscriptionPlan> subscriptionPlans = new ArrayList<>();
    public List<Campaign> campaigns = new ArrayList<>();
    /** Downloadable resource key to the version offered; the files are under data/resources/KEY. */
    public JsonObject resources = new JsonObject();
    public JsonObject clientConfig = new JsonObject();
    public JsonObject radio = new JsonObject();
    public List<AdBanner> googleAds = new ArrayList<>();
    public List<Hotspot> hotspots = new ArrayList<>();
    /** The reading trackers' profiles, as v1/analyticprofiles/ID/app gives them, each with the titles ("cids") it counts. */
    public List<JsonObject> analyticProfiles = new ArrayList<>();

    /** The folder the data file was read from (for the resource files). */
    public transient File folder;

    /** Reads {@code file} (data/service.json); the resources are looked up beside it. */
    public static StubData load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            StubData data = new Gson().fromJson(reader, StubData.class);
            data.folder = file.getAbsoluteFile().getParentFile();
            return data;
        }
    }

    /** The data file a stub starts with: system property servicestub.data, else stubs/servicestub/data/service.json. */
    public static File defaultFile() {
        String path = System.getProperty("servicestub.data");
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        File file = new File("stubs/servicestub/data/service.json");
        if (!file.exists()) {
            // Started from a module folder below the repository root.
            File up = new File("../stubs/servicestub/data/service.json");
            if (up.exists()) {
                return up;
            }
        }
        return file;
    }

    public Account account(String userName) {
        if (userName == null) {
            return null;
        }
        for (Account account : accounts) {
            if (account.userName.equalsIgnoreCase(userName.trim())) {
                return account;
            }
        }
        return null;
    }

    public Title title(String cid) {
        if (cid == null) {
            return null;
        }
        for (Title title : titles) {
            if (title.cid.equalsIgnoreCase(cid.trim())) {
                return title;
            }
        }
        return null;
    }

    public Category category(String name) {
        for (Category category : categories) {
            if (category.name.equals(name)) {
                return category;
            }
        }
        return null;
    }

    public Bundle bundle(String id) {
        for (Bundle bundle : bundles) {
            if (String.valueOf(bundle.id).equals(id)) {
                return bundle;
            }
        }
        return null;
    }

    /** yyyy-MM-dd (the dates of the data and of most XML answers), in UTC. */
    public static SimpleDateFormat dayFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static Date parseDay(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            if (value.length() == 8 && value.chars().allMatch(Character::isDigit)) {
                SimpleDateFormat compact = new SimpleDateFormat("yyyyMMdd", Locale.US);
                compact.setTimeZone(TimeZone.getTimeZone("UTC"));
                return compact.parse(value);
            }
            return dayFormat().parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The issue id the app reads: cid, yyyyMMdd, six zeros, the two-digit version and "001001". */
    public static String issueId(String cid, String date) {
        return cid + date.replace("-", "") + "000000" + "00" + "001001";
    }

    /** The article id: the issue id and the article's number in its issue (from 1). */
    public static String articleId(String cid, String date, int number) {
        return issueId(cid, date) + String.format(Locale.US, "%03d", number);
    }
}
