// Stand-in for the reader service's account, device and library store: everything the stand-in service (ServiceStub) learns and keeps while it runs.
package servicestub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The service's changing state: user accounts (those of the data file and those signed up), device activations,
 * and per owner (a user account, or a device for a device account) the favourite titles, the library of delivered
 * issues, collections of articles, votes, search and reading history, onboarding status and the subscriptions or
 * purchases a test granted. Comments are shared by all. Callers lock the state object while they use it.
 */
public final class StubState {

    /** A user account. */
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
        public long passwordChanged;

        public String profileId() {
            return "p" + accountNumber;
        }
    }

    /** One device registered with the service: a device account, or a device of a user account. */
    public static final class Activation {
        public final String activationNumber;
        public final String clientNumber;
        public String clientName;
        public final String deviceUserName;
        final String devicePassword;
        /** The user account the device is signed in with; null for a device account. */
        public Account account;
        public final long created;
        public long lastActive;

        Activation(String activationNumber, String clientNumber, String clientName, String deviceUserName, String devicePassword, Account account, long now) {
            this.activationNumber = activationNumber;
            this.clientNumber = clientNumber;
            this.clientName = clientName;
            this.deviceUserName = deviceUserName;
            this.devicePassword = devicePassword;
            this.account = account;
            this.created = now;
            this.lastActive = now;
        }

        public boolean isDeviceAccount() {
            return account == null;
        }

        /** The user name the service knows this activation by. */
        public String userName() {
            return account != null ? account.userName : deviceUserName;
        }

        public String ownerKey() {
            return account != null ? "user:" + account.accountNumber : "device:" + deviceUserName;
        }
    }

    /** Access a test granted to a user: a subscription of a product (a bundle id or a title's cid) or one issue bought. */
    public static final class Grant {
        public final String productId;
        public final String cid;
        public final String date;
        public final boolean trial;
        public final long from;
        public final long until;

        Grant(String productId, String cid, String date, boolean trial, long from, long until) {
            this.productId = productId;
            this.cid = cid;
            this.date = date;
            this.trial = trial;
            this.from = from;
            this.until = until;
        }

        public boolean isPurchase() {
            return date != null;
        }

        public boolean isActive(long now) {
            return until <= 0 || until > now;
        }
    }

    /** An issue delivered to an owner's library, and whether the app confirmed the delivery. */
    public static final class LibraryEntry {
        public final long messageId;
        public final String cid;
        public final String date;
        public final String issueId;
        public final long sent;
        public boolean delivered;
        /** End of access (the subscription's end), 0 for none. */
        public long expires;

        LibraryEntry(long messageId, String cid, String date, long sent, long expires) {
            this.messageId = messageId;
            this.cid = cid;
            this.date = date;
            this.issueId = StubData.issueId(cid, date);
            this.sent = sent;
            this.expires = expires;
        }
    }

    /** A collection (bookmark folder) of articles. */
    public static final class CollectionData {
        public final String id;
        public String name;
        public boolean isPublic;
        public final int type;
        public final LinkedHashSet<String> articleIds = new LinkedHashSet<>();

        CollectionData(String id, String name, boolean isPublic, int type) {
            this.id = id;
            this.name = name;
            this.isPublic = isPublic;
            this.type = type;
        }
    }

    /** A comment of an article thread. */
    public static final class CommentData {
        public final String postId;
        public final String parentPostId;
        public final String articleId;
        public final String issueId;
        public final String commentKey;
        public final Account author;
        public final long time;
        public String text;
        public boolean deleted;
        /** Owner key to vote (1 like, -1 dislike). */
        public final Map<String, Integer> votes = new HashMap<>();

        CommentData(String postId, String parentPostId, String articleId, String issueId, Account author, String text, long time) {
            this.postId = postId;
            this.parentPostId = parentPostId;
            this.articleId = articleId;
            this.issueId = issueId;
            this.commentKey = "c" + postId;
            this.author = author;
            this.text = text;
            this.time = time;
        }

        public int count(int vote) {
            int n = 0;
            for (int v : votes.values()) {
                if (v == vote) {
                    n++;
                }
            }
            return n;
        }
    }

    /** A page set (clipping): pages of an issue an owner saved, and the collections it is filed in. */
    public static final class PageSetData {
        public final String id;
        public final String issueId;
        public final String ownerKey;
        public final LinkedHashSet<Integer> pages = new LinkedHashSet<>();
        public final LinkedHashSet<String> collectionIds = new LinkedHashSet<>();

        PageSetData(String id, String issueId, String ownerKey) {
            this.id = id;
            this.issueId = issueId;
            this.ownerKey = ownerKey;
        }
    }

    /** What belongs to one owner: a user account, or the device of a device account. */
    public static final class Owner {
        public final String key;
        public final LinkedHashSet<String> favourites = new LinkedHashSet<>();
        public final LinkedHashMap<String, LibraryEntry> library = new LinkedHashMap<>();
        public final LinkedHashMap<String, CollectionData> collections = new LinkedHashMap<>();
        /** Article id to vote (1 like, -1 dislike). */
        public final Map<String, Integer> articleVotes = new HashMap<>();
        /** Search area to past queries, newest first. */
        public final Map<Integer, LinkedList<String>> searchHistory = new HashMap<>();
        /** Issue ids opened, newest first, with the open time the app reported. */
        public final LinkedHashMap<String, String> readIssues = new LinkedHashMap<>();
        public final LinkedHashSet<String> autoDelivery = new LinkedHashSet<>();
        /** Issue ids automatic delivery already put into the library (each is delivered once). */
        public final LinkedHashSet<String> autoDelivered = new LinkedHashSet<>();
        public final List<Grant> grants = new ArrayList<>();
        public int onboardingStatus;
        public boolean trialUsed;

        Owner(String key) {
            this.key = key;
        }
    }

    public final StubData data;
    public final List<Account> accounts = new ArrayList<>();
    public final LinkedHashMap<String, Activation> activations = new LinkedHashMap<>();
    public final Map<String, Owner> owners = new HashMap<>();
    public final List<CommentData> comments = new ArrayList<>();
    /** Request keys (ExternalAuth/GetRequestKey) to the activation they were issued to. */
    public final Map<String, String> requestKeys = new HashMap<>();
    /** Gift codes a test added: code to "cid/yyyy-MM-dd". */
    public final Map<String, String> gifts = new HashMap<>();
    /** Password recoveries asked for, by user name. */
    public final List<String> passwordRecoveries = new ArrayList<>();
    /** Log uploads received (name of each). */
    public final List<String> uploadedLogs = new ArrayList<>();
    /** Reading event batches received (ReadArticles/Add), as the app posted them. */
    public final List<com.google.gson.JsonObject> readingEvents = new ArrayList<>();
    /** Page sets by id. */
    public final LinkedHashMap<String, PageSetData> pageSets = new LinkedHashMap<>();
    /** Gift campaign id to the owner keys that claimed its issue. */
    public final Map<String, LinkedHashSet<String>> campaignClaims = new HashMap<>();
    /** The activation of the last request that named one; REST calls without credentials are taken as its. */
    public Activation lastCaller;

    private long nextActivation = 4100000L;
    private long nextMessage = 1L;
    private long nextAccount;
    private long nextCollection = 1L;
    private long nextPost = 1L;
    private long nextPageSet = 9001L;

    StubState(StubData data) {
        this.data = data;
        long maxAccount = 700000L;
        for (StubData.Account source : data.accounts) {
            Account account = new Account();
            account.userName = source.userName;
            account.password = source.password;
            // A seeded password was set once too, as createAccount's is: the profile gives its date.
            account.passwordChanged = source.password != null ? System.currentTimeMillis() : 0;
            account.firstName = source.firstName;
            account.lastName = source.lastName;
            account.nickname = source.nickname;
            account.accountNumber = source.accountNumber;
            account.country = source.country;
            account.trialEligible = source.trialEligible;
            account.promotional = source.promotional;
            account.newsDigest = source.newsDigest;
            accounts.add(account);
            maxAccount = Math.max(maxAccount, source.accountNumber);
        }
        nextAccount = maxAccount + 1;
    }

    // ----- accounts and activations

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

    public Account accountByNumber(long accountNumber) {
        for (Account account : accounts) {
            if (account.accountNumber == accountNumber) {
                return account;
            }
        }
        return null;
    }

    public Account accountByProfile(String profileId) {
        for (Account account : accounts) {
            if (account.profileId().equals(profileId) || account.nickname != null && account.nickname.equals(profileId)) {
                return account;
            }
        }
        return null;
    }

    /** The account of these credentials, or null when the user is unknown or the password wrong. */
    public Account authenticate(String userName, String password) {
        Account account = account(userName);
        return account != null && account.password.equals(password) ? account : null;
    }

    Account createAccount(String userName, String password, String firstName, String lastName) {
        Account account = new Account();
        account.userName = userName.trim();
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        int at = account.userName.indexOf('@');
        account.nickname = at > 0 ? account.userName.substring(0, at) : account.userName;
        account.accountNumber = nextAccount++;
        // A new account has never had a trial.
        account.trialEligible = true;
        account.passwordChanged = System.currentTimeMillis();
        accounts.add(account);
        return account;
    }

    void deleteAccount(Account account) {
        accounts.remove(account);
        activations.values().removeIf(activation -> activation.account == account);
        owners.remove("user:" + account.accountNumber);
        if (lastCaller != null && lastCaller.account == account) {
            lastCaller = null;
        }
    }

    public Activation activation(String activationNumber) {
        return activationNumber == null ? null : activations.get(activationNumber.trim());
    }

    /** The device account of a device user name, if it registered before. */
    Activation deviceActivation(String deviceUserName) {
        for (Activation activation : activations.values()) {
            if (activation.isDeviceAccount() && activation.deviceUserName.equals(deviceUserName)) {
                return activation;
            }
        }
        return null;
    }

    /** The activation of a user account on the device with this client number, if any. */
    Activation userActivation(Account account, String clientNumber) {
        for (Activation activation : activations.values()) {
            if (activation.account == account && activation.clientNumber.equals(clientNumber)) {
                return activation;
            }
        }
        return null;
    }

    public List<Activation> activationsOf(Account account) {
        List<Activation> list = new ArrayList<>();
        for (Activation activation : activations.values()) {
            if (activation.account == account) {
                list.add(activation);
            }
        }
        return list;
    }

    Activation addActivation(String clientNumber, String clientName, String deviceUserName, String devicePassword, Account account) {
        String number = String.valueOf(nextActivation++);
        Activation activation = new Activation(number, clientNumber == null ? "" : clientNumber, clientName, deviceUserName == null ? "" : deviceUserName, devicePassword, account, System.currentTimeMillis());
        activations.put(number, activation);
        return activation;
    }

    public Owner owner(Activation activation) {
        return owner(activation.ownerKey());
    }

    public Owner owner(Account account) {
        return owner("user:" + account.accountNumber);
    }

    Owner owner(String key) {
        Owner owner = owners.get(key);
        if (owner == null) {
            owner = new Owner(key);
            // Every owner has the built-in read-later collection (id "readlater", type 1), as the app expects.
            owner.collections.put("readlater", new CollectionData("readlater", "read later", false, 1));
            owners.put(key, owner);
        }
        return owner;
    }

    String newRequestKey(Activation activation) {
        String key = UUID.randomUUID().toString().replace("-", "");
        requestKeys.put(key, activation.activationNumber);
        return key;
    }

    // ----- access

    /** The grants of the owner that cover the title {@code cid} now (bundles and title subscriptions, and purchases of that issue). */
    public Grant coveringGrant(Owner owner, String cid, String date, long now) {
        for (Grant grant : owner.grants) {
            if (!grant.isActive(now)) {
                continue;
            }
            if (grant.isPurchase()) {
                if (grant.cid.equalsIgnoreCase(cid) && grant.date.equals(date)) {
                    return grant;
                }
            } else if (covers(grant.productId, cid)) {
                return grant;
            }
        }
        return null;
    }

    /** Whether the owner held a subscription for the title that has ended. */
    public boolean hadSubscription(Owner owner, String cid, long now) {
        for (Grant grant : owner.grants) {
            if (!grant.isPurchase() && !grant.isActive(now) && covers(grant.productId, cid)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a subscription product (a bundle id or a title cid) covers the title. */
    public boolean covers(String productId, String cid) {
        if (productId.equalsIgnoreCase(cid)) {
            return true;
        }
        StubData.Bundle bundle = data.bundle(productId);
        if (bundle != null) {
            for (String covered : bundle.cids) {
                if (covered.equalsIgnoreCase(cid)) {
                    return true;
                }
            }
        }
        for (StubData.Product product : data.products) {
            if (product.subscription && product.sku.equals(productId) && product.cid.equalsIgnoreCase(cid)) {
                return true;
            }
        }
        return false;
    }

    /** Active subscriptions (not single purchases) of the owner. */
    public List<Grant> activeSubscriptions(Owner owner, long now) {
        List<Grant> list = new ArrayList<>();
        for (Grant grant : owner.grants) {
            if (!grant.isPurchase() && grant.isActive(now)) {
                list.add(grant);
            }
        }
        return list;
    }

    /** Active subscriptions of the owner that cover the title. */
    public List<Grant> activeSubscriptionsCovering(Owner owner, String cid, long now) {
        List<Grant> list = new ArrayList<>();
        for (Grant grant : activeSubscriptions(owner, now)) {
            if (covers(grant.productId, cid)) {
                list.add(grant);
            }
        }
        return list;
    }

    /** Puts the issue into the owner's library (once) as a message the next get-messages delivers. */
    LibraryEntry deliver(Owner owner, String cid, String date, long expires) {
        String issueId = StubData.issueId(cid, date);
        LibraryEntry entry = owner.library.get(issueId);
        if (entry == null) {
            entry = new LibraryEntry(nextMessage++, cid, date, System.currentTimeMillis(), expires);
            owner.library.put(issueId, entry);
        } else {
            entry.expires = expires;
        }
        return entry;
    }

    LibraryEntry libraryEntryByMessage(Owner owner, long messageId) {
        for (LibraryEntry entry : owner.library.values()) {
            if (entry.messageId == messageId) {
                return entry;
            }
        }
        return null;
    }

    // ----- collections

    CollectionData addCollection(Owner owner, String name, boolean isPublic, int type) {
        String id = String.valueOf(nextCollection++);
        CollectionData collection = new CollectionData(id, name, isPublic, type);
        owner.collections.put(id, collection);
        return collection;
    }

    // ----- page sets

    PageSetData addPageSet(String issueId, Owner owner) {
        PageSetData pageSet = new PageSetData(String.valueOf(nextPageSet++), issueId, owner.key);
        pageSets.put(pageSet.id, pageSet);
        return pageSet;
    }

    // ----- comments

    CommentData addComment(String parentPostId, String articleId, String issueId, Account author, String text) {
        CommentData comment = new CommentData(String.valueOf(nextPost++), parentPostId, articleId, issueId, author, text, System.currentTimeMillis());
        comments.add(comment);
        return comment;
    }

    public List<CommentData> commentsOf(String articleId) {
        List<CommentData> list = new ArrayList<>();
        for (CommentData comment : comments) {
            if (comment.articleId.equals(articleId)) {
                list.add(comment);
            }
        }
        return list;
    }

    CommentData comment(String postId) {
        for (CommentData comment : comments) {
            if (comment.postId.equals(postId)) {
                return comment;
            }
        }
        return null;
    }

    /** Likes (1) or dislikes (-1) of an article by all owners. */
    public int articleVoteCount(String articleId, int vote) {
        int n = 0;
        for (Owner owner : owners.values()) {
            Integer v = owner.articleVotes.get(articleId);
            if (v != null && v == vote) {
                n++;
            }
        }
        return n;
    }

    // ----- searches

    void rememberSearch(Owner owner, int area, String query) {
        if (owner == null || query == null || query.trim().isEmpty()) {
            return;
        }
        LinkedList<String> history = owner.searchHistory.computeIfAbsent(area, a -> new LinkedList<>());
        history.remove(query.trim());
        history.addFirst(query.trim());
    }

    List<String> searchHistory(Owner owner, int area, String pattern, int count) {
        List<String> result = new ArrayList<>();
        if (owner == null) {
            return result;
        }
        List<String> history = owner.searchHistory.getOrDefault(area, new LinkedList<>());
        String prefix = pattern == null ? "" : pattern.toLowerCase(Locale.ROOT);
        for (String query : history) {
            if (count > 0 && result.size() >= count) {
                break;
            }
            if (query.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                result.add(query);
            }
        }
        return Collections.unmodifiableList(result);
    }
}
