// Stand-in for the reader service's REST interface (the calls of com.evsanor.dravino.android.core.net.RestRequest): answers each path from the stand-in service's data and state.
package servicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * REST calls below {@link ServiceStub#restUrl()}. The caller is the activation named by the X-Activation-Number
 * header (sent with requiresAuth), else the one a bearer request key (ExternalAuth/GetRequestKey) was issued to,
 * else the activation of the last XML request that named one. With useContentProxy=true the answer is wrapped as
 * {"Status": "success", "Data": …} (errors: {"Status": "error", "Data": {"StatusText": …}}); otherwise errors are
 * HTTP statuses with {"message": …}.
 */
final class RestService {

    /** An HTTP answer. */
    static final class Reply {
        final int status;
        final String body;
        final String type;

        Reply(int status, String body) {
            this(status, body, "application/json; charset=utf-8");
        }

        Reply(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    /** A refusal with its HTTP status. */
    static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The trial answer of subscriptions/trial/eligibility. */
    static final class Eligibility {
        final boolean eligible;
        final int reason;

        Eligibility(boolean eligible, int reason) {
            this.eligible = eligible;
            this.reason = reason;
        }
    }

    /** One call. */
    static final class Call {
        final String method;
        final String[] segments;
        final Map<String, String> query;
        final Map<String, String> headers;
        final String body;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            String trimmed = path;
            while (trimmed.startsWith("/")) {
                trimmed = trimmed.substring(1);
            }
            while (trimmed.endsWith("/")) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }
            String[] raw = trimmed.isEmpty() ? new String[0] : trimmed.split("/");
            segments = new String[raw.length];
            for (int i = 0; i < raw.length; i++) {
                segments[i] = decode(raw[i]);
            }
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String q(String name) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        String header(String name) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        /** The body as JSON (an empty object when there is none). */
        JsonObject json() throws Failure {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new Failure(400, "Body is not JSON");
            }
        }

        /** The body as form fields (application/x-www-form-urlencoded). */
        Map<String, String> form() {
            return ServiceStub.parseQuery(body);
        }

        boolean hasBody() {
            return body != null && !body.trim().isEmpty();
        }

        /** The path is this many segments and starts with these (null matches any segment). */
        boolean is(String... parts) {
            if (segments.length != parts.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null && !parts[i].equalsIgnoreCase(segments[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final ServiceStub stub;
    private final StubState state;
    private final StubData data;
    private final Articles articles;

    RestService(ServiceStub stub) {
        this.stub = stub;
        this.state = stub.state;
        this.data = stub.state.data;
        this.articles = stub.articles;
    }

    Reply handle(Call call) {
        boolean proxy = "true".equalsIgnoreCase(call.q("useContentProxy"));
        if (call.is("ExternalAuth", "RequestAuthorization")) {
            // The page an external sign-in opens: the stand-in signs in with no provider, and says so.
            String provider = String.valueOf(call.q("provider")).replace("&", "&amp;").replace("<", "&lt;");
            return new Reply(200, "<html><body><p>This service stand-in can't sign in with " + provider + ".</p></body></html>", "text/html; charset=utf-8");
        }
        synchronized (state) {
            try {
                JsonElement result = dispatch(call);
                if (proxy) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.addProperty("Status", "success");
                    wrapped.add("Data", result);
                    result = wrapped;
                }
                return new Reply(200, result.toString());
            } catch (RuntimeException e) {
                return handleFailure(new Failure(400, "Bad request: " + e), proxy);
            } catch (Failure failure) {
                return handleFailure(failure, proxy);
            }
        }
    }

    /** A refusal: wrapped in Status/Data for proxied calls, else an HTTP status with {"message": …}. */
    private static Reply handleFailure(Failure failure, boolean proxy) {
        if (proxy) {
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("Status", "error");
            JsonObject detail = new JsonObject();
            detail.addProperty("StatusText", failure.getMessage());
            detail.addProperty("StatusCode", failure.status);
            wrapped.add("Data", detail);
            return new Reply(200, wrapped.toString());
        }
        JsonObject error = new JsonObject();
        error.addProperty("message", failure.getMessage());
        return new Reply(failure.status, error.toString());
    }

    // ----- the caller

    private StubState.Activation caller(Call call) throws Failure {
        String number = call.header("X-Activation-Number");
        if (number != null) {
            StubState.Activation activation = state.activation(number);
            String userName = call.header("X-User-Name");
            if (activation == null || userName != null && !userName.equalsIgnoreCase(activation.userName())) {
                throw new Failure(401, "Activation is not valid");
            }
            return activation;
        }
        String authorization = call.header("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            StubState.Activation activation = state.activation(state.requestKeys.get(authorization.substring(7).trim()));
            if (activation == null) {
                throw new Failure(401, "Unknown request key");
            }
            return activation;
        }
        return null;
    }

    private StubState.Activation requireCaller(Call call) throws Failure {
        StubState.Activation activation = caller(call);
        if (activation == null) {
            throw new Failure(401, "No activation");
        }
        return activation;
    }

    private StubState.Account requireAccount(Call call) throws Failure {
        StubState.Activation activation = requireCaller(call);
        if (activation.account == null) {
            throw new Failure(403, "Sign in with a user account");
        }
        return activation.account;
    }

    private StubState.Owner ownerOrNull(Call call) throws Failure {
        StubState.Activation activation = caller(call);
        return activation == null ? null : state.owner(activation);
    }

    // ----- dispatch

    private JsonElement dispatch(Call c) throws Failure {
        String[] s = c.segments;
        if (s.length == 0) {
            throw new Failure(404, "No path");
        }
        String first = s[0].toLowerCase(Locale.ROOT);
        switch (first) {
            case "v1": return v1(c);
            case "v2":
                if (c.is("v2", "search")) {
                    return search(c);
                }
                break;
            case "articles":
                if (c.is("articles", "GetItems")) {
                    return getItems(c);
                }
                if (c.is("articles", null, "similars")) {
                    return similars(c, s[1]);
                }
                break;
            case "articlecomments": return comments(c);
            case "social": return social(c);
            case "collections": return collections(c);
            case "user":
            case "users": return user(c);
            case "mynewspapers": return myNewspapers(c);
            case "subscriptions":
                if (c.is("subscriptions", "trial", "eligibility")) {
                    Eligibility eligibility = trialEligibility(state, requireCaller(c));
                    JsonObject json = new JsonObject();
                    json.addProperty("isEligible", eligibility.eligible);
                    json.addProperty("promoCode", eligibility.eligible ? "TRIAL" + data.subscriptionPlans.stream().mapToInt(p -> p.trialDays).max().orElse(0) : "");
                    json.addProperty("notEligibleReason", eligibility.reason);
                    return json;
                }
                break;
            case "config":
                if (s.length == 1) {
                    return socialConfig();
                }
                break;
            case "externalauth":
                if (c.is("ExternalAuth", "GetRequestKey")) {
                    return new JsonPrimitive(state.newRequestKey(requireCaller(c)));
                }
                break;
            case "auth":
                if (c.is("auth", "RecoverPassword")) {
                    String logonName = string(c.json(), "logonName");
                    if (state.account(logonName) == null) {
                        throw new Failure(404, "No account with this name");
                    }
                    state.passwordRecoveries.add(logonName);
                    return new JsonObject();
                }
                break;
            case "onboarding":
                return onboarding(c);
            case "fts": return fts(c);
            case "catalog": return catalog(c);
            case "contentrestrictions":
                if (c.is("contentRestrictions", "issues")) {
                    return contentRestrictions(c);
                }
                break;
            case "sharing":
                if (c.is("sharing", "CheckAccessForEmailSharing")) {
                    // Sharing by e-mail is for signed-in users.
                    StubState.Activation caller = caller(c);
                    JsonObject json = new JsonObject();
                    json.addProperty("HasAccess", caller != null && caller.account != null);
                    return json;
                }
                break;
            case "personalization":
                if (c.is("personalization", "v1", "tags", "search")) {
                    return tags(c);
                }
                break;
            case "client":
                if (c.is("client", "route", "publication", "ResolveByCountryAndPublicationName")) {
                    return resolvePublication(c.q("country"), c.q("publication"));
                }
                break;
            case "topnewsfeed":
                if (c.is("TopNewsFeed", "GetMonitorArticles")) {
                    // The service keeps no monitors (saved alerts), so no monitor has articles.
                    return page(new ArrayList<>(), c.q("token"), intOf(c.q("pageSize"), 20), ownerOrNull(c));
                }
                break;
            case "issueinfo":
                if (c.is("IssueInfo", "GetIssueInfo")) {
                    return issueInfo(c);
                }
                break;
            case "gifts":
                return gifts(c);
            case "readarticles":
                if (c.is("ReadArticles", "Add") && c.method.equals("POST")) {
                    state.readingEvents.add(c.json());
                    return new JsonObject();
                }
                break;
            case "logs":
                if (s.length == 1 && c.method.equals("POST")) {
                    state.uploadedLogs.add(string(c.json(), "name"));
                    return new JsonObject();
                }
                break;
            default:
                break;
        }
        throw new Failure(404, "Unknown path " + String.join("/", s));
    }

    // ----- v1

    private JsonElement v1(Call c) throws Failure {
        String[] s = c.segments;
        if (s[s.length - 1].equalsIgnoreCase("license") || c.is("v1", "licenses", "effective")) {
            // A licence server: this stand-in issues no licences.
            throw new Failure(403, "Licences are not issued");
        }
        if (s.length >= 3 && s[1].equals("accounts") && s[2].equals("current")) {
            return account(c);
        }
        if (c.is("v1", "homefeed")) {
            return homeFeed(c);
        }
        if (c.is("v1", "homefeed", "token")) {
            List<Articles.Ref> feed = feed(ownerOrNull(c));
            return new JsonPrimitive(feed.isEmpty() ? "" : feed.get(0).id);
        }
        if (c.is("v1", "articles")) {
            StubState.Owner owner = ownerOrNull(c);
            JsonArray array = new JsonArray();
            for (String id : list(c.q("ids"))) {
                Articles.Ref ref = articles.find(id);
                if (ref != null) {
                    array.add(articles.capitalised(ref, state, owner));
                }
            }
            return array;
        }
        if (c.is("v1", "articles", null, "collections")) {
            return articleCollections(c, s[2]);
        }
        if (c.is("v1", "articles", null, "directlink")) {
            Articles.Ref ref = articles.find(s[2]);
            if (ref == null) {
                throw new Failure(404, "Unknown article " + s[2]);
            }
            return link(stub.baseUrl() + "a/" + ref.id);
        }
        if (s.length >= 2 && s[1].equalsIgnoreCase("pagesets") || c.is("v1", "issues", null, "pagesets")) {
            return pageSets(c);
        }
        if (s.length >= 2 && s[1].equalsIgnoreCase("gifts")) {
            return gifts(c);
        }
        if (s.length >= 5 && s[1].equalsIgnoreCase("categories") && s[s.length - 2].equalsIgnoreCase("feed") && s[s.length - 1].equalsIgnoreCase("items")) {
            return categoryFeed(c, s[2]);
        }
        if (c.is("v1", "clientconfig")) {
            return data.clientConfig.deepCopy();
        }
        if (c.is("v1", "publications", "feed", "latest-news")) {
            return page(articles.all(), c.q("token"), intOf(c.q("limit"), 18), ownerOrNull(c));
        }
        if (c.is("v1", "analyticprofiles", "issues", null, null)) {
            return analyticProfiles(s[3]);
        }
        if (c.is("v1", "analyticprofiles", null, "app")) {
            return analyticProfile(s[2]);
        }
        throw new Failure(404, "Unknown path " + String.join("/", s));
    }

    /** v1/analyticprofiles/issues/CID/DATE: the tracker profiles (id and version) that count the reading of the title. */
    private JsonArray analyticProfiles(String cid) {
        JsonArray list = new JsonArray();
        for (JsonObject profile : data.analyticProfiles) {
            if (profile.getAsJsonArray("cids").contains(new JsonPrimitive(cid))) {
                JsonObject item = new JsonObject();
                item.add("id", profile.get("id"));
                item.add("version", profile.get("version"));
                list.add(item);
            }
        }
        return list;
    }

    /** v1/analyticprofiles/ID/app: the profile, whose events' URL patterns name this stand-in's tracker (track/...). */
    private JsonObject analyticProfile(String id) throws Failure {
        for (JsonObject profile : data.analyticProfiles) {
            if (profile.get("id").getAsString().equals(id)) {
                JsonObject copy = profile.deepCopy();
                for (JsonElement event : copy.getAsJsonObject("config").getAsJsonArray("events")) {
                    event.getAsJsonObject().addProperty("pattern", stub.baseUrl() + event.getAsJsonObject().get("pattern").getAsString());
                }
                return copy;
            }
        }
        throw new Failure(404, "Unknown analytic profile " + id);
    }

    /** v1/accounts/current[/profile|notificationsettings|email|password]. */
    private JsonElement account(Call c) throws Failure {
        StubState.Account account = requireAccount(c);
        String part = c.segments.length > 3 ? c.segments[3].toLowerCase(Locale.ROOT) : "";
        boolean write = !c.method.equals("GET") || c.hasBody();
        switch (part) {
            case "":
                if (c.method.equals("DELETE")) {
                    state.deleteAccount(account);
                    return new JsonObject();
                }
                if (write) {
                    if (!c.hasBody()) {
                        throw new Failure(400, "No account fields to change");
                    }
                    updateProfile(account, c.json());
                }
                return profileJson(account);
            case "profile":
                if (write) {
                    updateProfile(account, c.json());
                }
                return profileJson(account);
            case "notificationsettings":
                if (write) {
                    JsonObject body = c.json();
                    if (body.has("enablePromotional") && !body.get("enablePromotional").isJsonNull()) {
                        account.promotional = body.get("enablePromotional").getAsBoolean();
                    }
                    if (body.has("enableNewsDigest") && !body.get("enableNewsDigest").isJsonNull()) {
                        account.newsDigest = body.get("enableNewsDigest").getAsBoolean();
                    }
                }
                JsonObject settings = new JsonObject();
                settings.addProperty("enablePromotional", account.promotional);
                settings.addProperty("enableNewsDigest", account.newsDigest);
                return settings;
            case "email": {
                String email = string(c.json(), "email");
                if (email == null || !email.contains("@")) {
                    throw new Failure(400, "Not an e-mail address");
                }
                StubState.Account other = state.account(email);
                if (other != null && other != account) {
                    throw new Failure(409, "An account with this e-mail exists");
                }
                account.userName = email.trim();
                return profileJson(account);
            }
            case "password": {
                JsonObject body = c.json();
                String current = string(body, "currentPassword");
                String next = string(body, "newPassword");
                if (current == null || !current.equals(account.password)) {
                    throw new Failure(403, "The current password is wrong");
                }
                if (next == null || next.isEmpty()) {
                    throw new Failure(400, "No new password");
                }
                account.password = next;
                account.passwordChanged = System.currentTimeMillis();
                return new JsonObject();
            }
            default:
                throw new Failure(404, "Unknown path " + String.join("/", c.segments));
        }
    }

    private static void updateProfile(StubState.Account account, JsonObject body) {
        String firstName = string(body, "firstName");
        String lastName = string(body, "lastName");
        String nickname = string(body, "nickname");
        if (firstName != null) {
            account.firstName = firstName;
        }
        if (lastName != null) {
            account.lastName = lastName;
        }
        if (nickname != null) {
            account.nickname = nickname;
        }
    }

    private JsonObject profileJson(StubState.Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("email", account.userName);
        json.addProperty("firstName", account.firstName);
        json.addProperty("lastName", account.lastName);
        json.addProperty("nickname", account.nickname);
        json.addProperty("photoUrl", stub.baseUrl() + "img/profile/" + account.profileId());
        json.addProperty("lastPasswordChangeDate", account.passwordChanged > 0 ? StubData.dayFormat().format(new java.util.Date(account.passwordChanged)) : "");
        return json;
    }

    // ----- feeds

    /** The owner's feed: the articles of the favourite titles when they have any, else all; newest first. */
    private List<Articles.Ref> feed(StubState.Owner owner) {
        if (owner == null || owner.favourites.isEmpty()) {
            return articles.all();
        }
        List<Articles.Ref> list = new ArrayList<>();
        for (Articles.Ref ref : articles.all()) {
            if (owner.favourites.contains(ref.title.cid)) {
                list.add(ref);
            }
        }
        return list.isEmpty() ? articles.all() : list;
    }

    /**
     * v1/homefeed: direction -1 reads on to older items after the token, 1 to newer items before it; without a token
     * (or at serviceId) the page starts at the newest item (or that item). meta.firstToken is the oldest item of the
     * page (where reading on continues), meta.lastToken the newest.
     */
    private JsonElement homeFeed(Call c) throws Failure {
        StubState.Owner owner = ownerOrNull(c);
        List<Articles.Ref> feed = feed(owner);
        int direction = intOf(c.q("direction"), -1);
        int size = intOf(c.q("pageSize"), 20);
        String token = unquote(c.q("token"));
        String at = c.q("serviceId");
        int from;
        int to;
        int index = indexOf(feed, at != null ? at : token);
        if (at != null && index >= 0) {
            from = index;
            to = Math.min(feed.size(), from + size);
        } else if (token == null || token.isEmpty() || index < 0) {
            from = 0;
            to = Math.min(feed.size(), size);
        } else if (direction >= 1) {
            to = index;
            from = Math.max(0, to - size);
        } else {
            from = index + 1;
            to = Math.min(feed.size(), from + size);
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject block = articles.block(feed.get(i), state, owner);
            block.add("section", homeFeedSection(feed.get(i)));
            items.add(block);
        }
        JsonObject meta = new JsonObject();
        meta.add("firstToken", to > from ? new JsonPrimitive(feed.get(to - 1).id) : JsonNull.INSTANCE);
        meta.add("lastToken", to > from ? new JsonPrimitive(feed.get(from).id) : JsonNull.INSTANCE);
        JsonObject page = new JsonObject();
        page.add("meta", meta);
        page.add("items", items);
        return page;
    }

    /**
     * The home feed's section of an article: the category feed (type 6, as v1/categories/ID/feed/items lists it) of
     * its title's first category; none for a title without categories.
     */
    private JsonElement homeFeedSection(Articles.Ref ref) {
        for (StubData.Category category : data.categories) {
            if (!ref.title.categories.isEmpty() && category.name.equals(ref.title.categories.get(0))) {
                JsonObject section = new JsonObject();
                section.addProperty("type", 6);
                section.addProperty("id", category.id);
                section.addProperty("name", category.displayName);
                return section;
            }
        }
        return JsonNull.INSTANCE;
    }

    /** A page of a list of articles after the token (an article id), as feed blocks with meta tokens. */
    private JsonObject page(List<Articles.Ref> list, String token, int limit, StubState.Owner owner) {
        int from = 0;
        String key = unquote(token);
        if (key != null && !key.isEmpty()) {
            int index = indexOf(list, key);
            from = index >= 0 ? index + 1 : intOf(key, 0);
        }
        int to = Math.min(list.size(), from + Math.max(1, limit));
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            items.add(articles.block(list.get(i), state, owner));
        }
        JsonObject meta = new JsonObject();
        meta.add("firstToken", from < list.size() && to > from ? new JsonPrimitive(list.get(from).id) : JsonNull.INSTANCE);
        meta.add("lastToken", to > from ? new JsonPrimitive(list.get(to - 1).id) : JsonNull.INSTANCE);
        meta.addProperty("hasMore", to < list.size());
        JsonObject page = new JsonObject();
        page.add("meta", meta);
        page.add("items", items);
        return page;
    }

    private static int indexOf(List<Articles.Ref> list, String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * v1/categories/ID[/locales/L]/feed/items?limit=&offset=: the articles of the titles in the category (by id or
     * name), newest first; a category without titles has none.
     */
    private JsonElement categoryFeed(Call c, String categoryId) throws Failure {
        String name = null;
        for (StubData.Category category : data.categories) {
            if (category.id.equals(categoryId) || category.name.equalsIgnoreCase(categoryId)) {
                name = category.name;
            }
        }
        List<Articles.Ref> list = new ArrayList<>();
        for (Articles.Ref ref : articles.all()) {
            if (name != null && ref.title.categories.contains(name)) {
                list.add(ref);
            }
        }
        int offset = intOf(c.q("offset"), 0);
        return page(list, offset > 0 && offset <= list.size() ? list.get(offset - 1).id : null, intOf(c.q("limit"), 20), ownerOrNull(c));
    }

    /** articles/GetItems: {"Articles": [capitalised articles]} of the listed ids. */
    private JsonElement getItems(Call c) throws Failure {
        StubState.Owner owner = ownerOrNull(c);
        JsonArray array = new JsonArray();
        for (String id : list(c.q("articles"))) {
            Articles.Ref ref = articles.find(id);
            if (ref != null) {
                array.add(translated(articles.capitalised(ref, state, owner), ref, c.q("language")));
            }
        }
        JsonObject json = new JsonObject();
        json.add("Articles", array);
        return json;
    }

    /** GetItems with a language other than the article's own: the article's text in that language, if it has one. */
    private static JsonObject translated(JsonObject article, Articles.Ref ref, String language) throws Failure {
        if (language == null || language.isEmpty() || language.equalsIgnoreCase(ref.title.languageIso)) {
            return article;
        }
        StubData.ArticleData text = ref.article.translations.get(language);
        if (text == null) {
            throw new Failure(404, "No translation of " + ref.id + " into " + language);
        }
        article.addProperty("Title", text.title);
        article.addProperty("Subtitle", text.subtitle);
        JsonArray blocks = new JsonArray();
        for (String paragraph : text.paragraphs) {
            JsonObject block = new JsonObject();
            block.addProperty("Text", paragraph);
            block.addProperty("Role", "text");
            blocks.add(block);
        }
        article.add("Blocks", blocks);
        article.addProperty("Language", language);
        return article;
    }

    private JsonElement similars(Call c, String id) throws Failure {
        Articles.Ref ref = articles.find(id);
        if (ref == null) {
            throw new Failure(404, "Unknown article " + id);
        }
        List<Articles.Ref> similar = articles.similar(ref);
        int offset = intOf(c.q("offset"), 0);
        int limit = intOf(c.q("limit"), 20);
        return page(similar, offset > 0 && offset <= similar.size() ? similar.get(offset - 1).id : null, limit, ownerOrNull(c));
    }

    /**
     * v2/search: content blocks (lower-case articles) matching Query, optionally by Author, Languages, Countries and
     * StartDate/EndDate (yyyy-MM-dd), by Relevance or Date; Limit per page from ContinuationToken (a page number).
     */
    private JsonElement search(Call c) throws Failure {
        StubState.Owner owner = ownerOrNull(c);
        String query = c.q("Query");
        state.rememberSearch(owner, 1, query);
        List<Articles.Ref> found = new ArrayList<>();
        String author = c.q("Author");
        String languages = c.q("Languages");
        String countries = c.q("Countries");
        String start = c.q("StartDate");
        String end = c.q("EndDate");
        for (Articles.Ref ref : articles.search(query)) {
            if (author != null && !ref.article.author.toLowerCase(Locale.ROOT).contains(author.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (languages != null && !list(languages).contains(ref.title.languageIso)) {
                continue;
            }
            if (countries != null && !list(countries).contains(ref.title.country)) {
                continue;
            }
            if (start != null && !start.isEmpty() && ref.issue.date.compareTo(start.substring(0, Math.min(10, start.length()))) < 0) {
                continue;
            }
            if (end != null && !end.isEmpty() && ref.issue.date.compareTo(end.substring(0, Math.min(10, end.length()))) > 0) {
                continue;
            }
            found.add(ref);
        }
        // articles.search keeps the newest-first order, which is the Date order; Relevance puts title matches first.
        if ("Relevance".equalsIgnoreCase(c.q("SortOrder")) && query != null) {
            String q = query.toLowerCase(Locale.ROOT);
            found.sort((a, b) -> Boolean.compare(!a.article.title.toLowerCase(Locale.ROOT).contains(q), !b.article.title.toLowerCase(Locale.ROOT).contains(q)));
        }
        int limit = Math.max(1, intOf(c.q("Limit"), 20));
        int pageNumber = Math.max(0, intOf(c.q("ContinuationToken"), 0));
        JsonArray items = new JsonArray();
        for (int i = pageNumber * limit; i < found.size() && i < (pageNumber + 1) * limit; i++) {
            items.add(articles.lowerCase(found.get(i), state, owner));
        }
        JsonObject json = new JsonObject();
        json.add("items", items);
        json.addProperty("totalCount", found.size());
        // The last page carries no continuationToken (the app reads a present one as the next page number).
        if ((pageNumber + 1) * limit < found.size()) {
            json.addProperty("continuationToken", String.valueOf(pageNumber + 1));
        }
        return json;
    }

    // ----- comments

    private JsonElement comments(Call c) throws Failure {
        String action = c.segments.length > 1 ? c.segments[1].toLowerCase(Locale.ROOT) : "";
        switch (action) {
            case "getarticlethread":
                return thread(c.q("articleid"), ownerOrNull(c));
            case "postcomment":
            case "editcomment": {
                StubState.Account account = requireAccount(c);
                Map<String, String> form = c.form();
                String articleId = form.get("articleId");
                String text = form.get("text");
                if (articleId == null || articles.find(articleId) == null) {
                    throw new Failure(404, "Unknown article " + articleId);
                }
                if (text == null || text.trim().isEmpty()) {
                    throw new Failure(400, "Empty comment");
                }
                String parent = form.get("parentPostId");
                if (action.equals("editcomment")) {
                    StubState.CommentData comment = state.comment(parent);
                    if (comment == null || comment.deleted) {
                        throw new Failure(404, "Unknown comment " + parent);
                    }
                    if (comment.author != account) {
                        throw new Failure(403, "Only the author may edit a comment");
                    }
                    comment.text = text;
                } else {
                    if (parent != null && state.comment(parent) == null) {
                        throw new Failure(404, "Unknown comment " + parent);
                    }
                    state.addComment(parent == null ? "0" : parent, articleId, articles.find(articleId).issueId(), account, text);
                }
                return thread(articleId, state.owner(account));
            }
            case "voteforpost": {
                StubState.Activation caller = requireCaller(c);
                StubState.CommentData comment = state.comment(c.q("postId"));
                if (comment == null || comment.deleted) {
                    throw new Failure(404, "Unknown comment " + c.q("postId"));
                }
                int vote = Integer.signum(intOf(c.q("vote"), 0));
                if (vote == 0) {
                    comment.votes.remove(caller.ownerKey());
                } else {
                    comment.votes.put(caller.ownerKey(), vote);
                }
                JsonObject json = new JsonObject();
                json.addProperty("LikeItVotes", comment.count(1));
                json.addProperty("HateItVotes", comment.count(-1));
                json.addProperty("CurrentVote", vote);
                return json;
            }
            case "deletecomment": {
                StubState.Account account = requireAccount(c);
                StubState.CommentData comment = state.comment(c.q("postId"));
                if (comment == null) {
                    throw new Failure(404, "Unknown comment " + c.q("postId"));
                }
                if (comment.author != account) {
                    throw new Failure(403, "Only the author may delete a comment");
                }
                comment.deleted = true;
                return new JsonObject();
            }
            case "getdirectlink": {
                String articleId = c.q("articleId");
                if (articles.find(articleId) == null) {
                    throw new Failure(404, "Unknown article " + articleId);
                }
                JsonObject json = new JsonObject();
                json.addProperty("Link", stub.baseUrl() + "a/" + articleId + (c.q("commentKey") != null ? "#" + c.q("commentKey") : ""));
                return json;
            }
            default:
                throw new Failure(404, "Unknown path " + String.join("/", c.segments));
        }
    }

    /** The comments thread of an article as ArticleComments.load reads it. */
    private JsonObject thread(String articleId, StubState.Owner owner) throws Failure {
        Articles.Ref ref = articles.find(articleId);
        if (ref == null) {
            throw new Failure(404, "Unknown article " + articleId);
        }
        JsonObject json = new JsonObject();
        json.addProperty("ArticleId", ref.id);
        json.addProperty("ArticleTitle", ref.article.title);
        json.addProperty("IssueId", ref.issueId());
        json.addProperty("LikeItVotes", state.articleVoteCount(ref.id, 1));
        json.addProperty("HateItVotes", state.articleVoteCount(ref.id, -1));
        json.addProperty("CurrentArticleVote", owner != null ? owner.articleVotes.getOrDefault(ref.id, 0) : 0);
        json.addProperty("PostsCount", Articles.postsCount(state, ref.id));
        JsonArray posts = new JsonArray();
        for (StubState.CommentData comment : state.commentsOf(ref.id)) {
            JsonObject post = new JsonObject();
            post.addProperty("PostId", comment.postId);
            post.addProperty("IsDeleted", comment.deleted);
            post.addProperty("ParentPostId", comment.parentPostId);
            post.addProperty("RawText", comment.deleted ? "" : comment.text);
            post.addProperty("CommentKey", comment.commentKey);
            post.addProperty("UserAccountNumber", comment.author.accountNumber);
            post.add("UserProfile", socialProfile(comment.author, owner));
            post.addProperty("PostTimeStamp", comment.time);
            post.addProperty("LikeItVotes", comment.count(1));
            post.addProperty("HateItVotes", comment.count(-1));
            post.addProperty("CurrentVote", owner != null ? comment.votes.getOrDefault(owner.key, 0) : 0);
            posts.add(post);
        }
        json.add("Posts", posts);
        return json;
    }

    // ----- social

    private JsonElement social(Call c) throws Failure {
        if (c.is("social", "profiles", "current")) {
            StubState.Activation caller = requireCaller(c);
            if (caller.account != null) {
                return socialProfile(caller.account, state.owner(caller));
            }
            JsonObject json = new JsonObject();
            json.addProperty("Nickname", caller.deviceUserName);
            json.addProperty("ProfileId", "d" + caller.activationNumber);
            json.addProperty("PhotoUrl", "");
            json.addProperty("EnAccountNumber", "");
            json.addProperty("IsCurrentUser", true);
            return json;
        }
        if (c.is("social", "profiles", null) && data.title(c.segments[2]) != null) {
            return titleChannel(data.title(c.segments[2]));
        }
        if (c.is("social", "profiles", null, "feed")) {
            StubState.Account account = state.accountByProfile(c.segments[2]);
            if (account == null) {
                throw new Failure(404, "Unknown profile " + c.segments[2]);
            }
            // The articles the profile commented on, newest first.
            List<Articles.Ref> list = new ArrayList<>();
            for (Articles.Ref ref : articles.all()) {
                for (StubState.CommentData comment : state.commentsOf(ref.id)) {
                    if (comment.author == account && !comment.deleted && !list.contains(ref)) {
                        list.add(ref);
                    }
                }
            }
            return page(list, c.q("token"), intOf(c.q("limit"), 20), ownerOrNull(c));
        }
        if (c.is("social", "vote")) {
            StubState.Activation caller = requireCaller(c);
            Articles.Ref ref = articles.find(c.q("id"));
            if (ref == null) {
                throw new Failure(404, "Unknown article " + c.q("id"));
            }
            StubState.Owner owner = state.owner(caller);
            int vote = Integer.signum(intOf(c.q("vote"), 0));
            if (vote == 0) {
                owner.articleVotes.remove(ref.id);
            } else {
                owner.articleVotes.put(ref.id, vote);
            }
            JsonObject json = new JsonObject();
            json.addProperty("Id", ref.id);
            json.addProperty("LikeItVotes", state.articleVoteCount(ref.id, 1));
            json.addProperty("HateItVotes", state.articleVoteCount(ref.id, -1));
            json.addProperty("CurrentUserVote", vote);
            json.addProperty("Vote", vote);
            return json;
        }
        if (c.is("social", "get")) {
            Articles.Ref ref = articles.find(c.q("id"));
            if (ref == null) {
                throw new Failure(404, "Unknown article " + c.q("id"));
            }
            return articles.capitalised(ref, state, ownerOrNull(c));
        }
        throw new Failure(404, "Unknown path " + String.join("/", c.segments));
    }

    /** social/profiles/CID: a title's news channel, whose profile id is the title's cid. */
    private JsonObject titleChannel(StubData.Title title) {
        JsonObject json = new JsonObject();
        json.addProperty("Nickname", title.title);
        json.addProperty("ProfileId", title.cid);
        json.addProperty("PhotoUrl", "");
        json.addProperty("EnAccountNumber", "");
        json.addProperty("IsProfilePrivate", false);
        json.addProperty("IsCurrentUser", false);
        return json;
    }

    /** users/CID/collections/latest-news/items: a title's channel lists the title's articles, newest first. */
    private JsonElement titleChannelNews(Call c, StubData.Title title) throws Failure {
        List<Articles.Ref> list = new ArrayList<>();
        for (Articles.Ref ref : articles.all()) {
            if (ref.title == title) {
                list.add(ref);
            }
        }
        return page(list, c.q("startToken"), intOf(c.q("limit"), 18), ownerOrNull(c));
    }

    private JsonObject socialProfile(StubState.Account account, StubState.Owner viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("Nickname", account.nickname);
        json.addProperty("ProfileId", account.profileId());
        json.addProperty("PhotoUrl", stub.baseUrl() + "img/profile/" + account.profileId());
        json.addProperty("EnAccountNumber", String.valueOf(account.accountNumber));
        json.addProperty("AccountNumber", account.accountNumber);
        json.addProperty("IsProfilePrivate", false);
        json.addProperty("IsCurrentUser", viewer != null && viewer.key.equals("user:" + account.accountNumber));
        return json;
    }

    // ----- page sets and direct links

    private static JsonObject link(String url) {
        JsonObject json = new JsonObject();
        json.addProperty("url", url);
        return json;
    }

    /** A page set as the app reads it; it has no name of its own, so its title is its id. */
    private static JsonObject pageSetJson(StubState.PageSetData pageSet) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", pageSet.id);
        json.addProperty("title", pageSet.id);
        json.addProperty("issue", pageSet.issueId);
        JsonArray pages = new JsonArray();
        for (int page : pageSet.pages) {
            pages.add(page);
        }
        json.add("pages", pages);
        return json;
    }

    /** The pages of a body's "pages" array, each a page of the issue. */
    private static List<Integer> pages(JsonObject body, IssueFiles.IssueRef issue) throws Failure {
        List<Integer> pages = new ArrayList<>();
        if (body.has("pages") && body.get("pages").isJsonArray()) {
            for (JsonElement page : body.getAsJsonArray("pages")) {
                pages.add(page.getAsInt());
            }
        }
        if (pages.isEmpty()) {
            throw new Failure(400, "A page set needs pages");
        }
        for (int page : pages) {
            if (page < 1 || page > issue.issue.pages) {
                throw new Failure(400, "No page " + page + " in " + issue.id);
            }
        }
        return pages;
    }

    /**
     * v1/pagesets/ (POST {issue, pages}: a new page set of the caller), v1/pagesets/ID (GET; PUT {pages}),
     * v1/pagesets/ID/collections/ (GET; PUT {collections: [{id}]}), v1/pagesets/ID/directlink/ and
     * v1/issues/ISSUE/pagesets (the caller's page sets of the issue).
     */
    private JsonElement pageSets(Call c) throws Failure {
        String[] s = c.segments;
        StubState.Owner owner = state.owner(requireCaller(c));
        if (s[1].equalsIgnoreCase("issues")) {
            JsonArray array = new JsonArray();
            for (StubState.PageSetData pageSet : state.pageSets.values()) {
                if (pageSet.issueId.equals(s[2]) && pageSet.ownerKey.equals(owner.key)) {
                    array.add(pageSetJson(pageSet));
                }
            }
            return array;
        }
        if (s.length == 2 && c.method.equals("POST")) {
            JsonObject body = c.json();
            IssueFiles.IssueRef issue = stub.issueFiles.find(string(body, "issue"));
            if (issue == null) {
                throw new Failure(404, "Unknown issue " + string(body, "issue"));
            }
            List<Integer> pages = pages(body, issue);
            StubState.PageSetData pageSet = state.addPageSet(issue.id, owner);
            pageSet.pages.addAll(pages);
            return pageSetJson(pageSet);
        }
        StubState.PageSetData pageSet = s.length >= 3 ? state.pageSets.get(s[2]) : null;
        if (pageSet == null || !pageSet.ownerKey.equals(owner.key)) {
            throw new Failure(404, "No page set " + (s.length >= 3 ? s[2] : ""));
        }
        if (s.length == 3) {
            if (c.method.equals("PUT")) {
                List<Integer> pages = pages(c.json(), stub.issueFiles.find(pageSet.issueId));
                pageSet.pages.clear();
                pageSet.pages.addAll(pages);
            }
            return pageSetJson(pageSet);
        }
        if (c.is("v1", "pagesets", null, "directlink")) {
            return link(stub.baseUrl() + "p/" + pageSet.id);
        }
        if (c.is("v1", "pagesets", null, "collections")) {
            if (c.method.equals("PUT")) {
                List<String> ids = new ArrayList<>();
                JsonObject body = c.json();
                if (body.has("collections") && body.get("collections").isJsonArray()) {
                    for (JsonElement element : body.getAsJsonArray("collections")) {
                        String id = element.getAsJsonObject().get("id").getAsString();
                        if (!owner.collections.containsKey(id)) {
                            throw new Failure(404, "Unknown collection " + id);
                        }
                        ids.add(id);
                    }
                }
                pageSet.collectionIds.clear();
                pageSet.collectionIds.addAll(ids);
            }
            JsonArray array = new JsonArray();
            for (String id : pageSet.collectionIds) {
                StubState.CollectionData collection = owner.collections.get(id);
                if (collection != null) {
                    array.add(collectionJson(collection));
                }
            }
            JsonObject json = new JsonObject();
            json.add("collections", array);
            return json;
        }
        throw new Failure(404, "Unknown path " + String.join("/", s));
    }

    // ----- gift campaigns

    /**
     * v1/gifts/campaigns/ID/promoblock: the campaign as the app reads it (lower-case keys; status 40 while it runs);
     * gifts/campaigns/ID/allocategift/ (POST): a signed-in user claims the campaign's issue once, while claims remain;
     * the issue is then theirs (a purchase) and in their library.
     */
    private JsonElement gifts(Call c) throws Failure {
        String[] s = c.segments;
        int at = s[0].equalsIgnoreCase("v1") ? 1 : 0;
        StubData.Campaign campaign = null;
        if (s.length == at + 4 && s[at + 1].equalsIgnoreCase("campaigns")) {
            for (StubData.Campaign candidate : data.campaigns) {
                if (candidate.id.equals(s[at + 2])) {
                    campaign = candidate;
                }
            }
        }
        if (campaign == null) {
            throw new Failure(404, "Unknown path " + String.join("/", s));
        }
        StubState.Activation caller = caller(c);
        java.util.LinkedHashSet<String> claims = state.campaignClaims.computeIfAbsent(campaign.id, id -> new java.util.LinkedHashSet<>());
        StubState.Owner owner = caller == null || caller.account == null ? null : state.owner(caller);
        String issueId = StubData.issueId(campaign.cid, campaign.date);
        if (s[at + 3].equalsIgnoreCase("allocategift") && c.method.equals("POST")) {
            if (owner == null) {
                throw new Failure(403, "Sign in to claim the gift");
            }
            if (!claims.contains(owner.key)) {
                if (claims.size() >= campaign.claims) {
                    throw new Failure(409, "All issues of the campaign are claimed");
                }
                claims.add(owner.key);
                owner.grants.add(new StubState.Grant(campaign.cid, campaign.cid, campaign.date, false, System.currentTimeMillis(), 0L));
                state.deliver(owner, campaign.cid, campaign.date, 0L);
            }
            JsonObject json = new JsonObject();
            json.addProperty("issueKey", issueId);
            return json;
        }
        if (!s[at + 3].equalsIgnoreCase("promoblock")) {
            throw new Failure(404, "Unknown path " + String.join("/", s));
        }
        StubState.Account giver = state.account(campaign.owner);
        boolean own = owner != null && giver != null && owner == state.owner(giver);
        JsonObject json = new JsonObject();
        json.addProperty("campaignid", campaign.id);
        json.addProperty("status", 40);
        JsonObject user = new JsonObject();
        user.addProperty("claimed", owner != null && claims.contains(owner.key));
        user.addProperty("canshare", own);
        user.addProperty("canmanage", own);
        json.add("user", user);
        JsonObject ownerJson = new JsonObject();
        ownerJson.addProperty("nickname", giver == null ? "" : giver.nickname);
        ownerJson.addProperty("profileid", giver == null ? "" : giver.profileId());
        ownerJson.addProperty("photourl", giver == null ? "" : stub.baseUrl() + "img/profile/" + giver.profileId());
        json.add("owner", ownerJson);
        JsonObject colors = new JsonObject();
        colors.addProperty("background", campaign.background);
        colors.addProperty("text", campaign.textColor);
        colors.addProperty("buttons", campaign.buttonColor);
        JsonObject theme = new JsonObject();
        theme.add("colors", colors);
        theme.addProperty("cover.fileid", stub.baseUrl() + "img/cover?cid=" + campaign.cid + "&page=1&width=600");
        json.add("theme", theme);
        JsonObject offer = new JsonObject();
        offer.addProperty("text", campaign.text);
        offer.addProperty("motto", campaign.motto);
        json.add("offer", offer);
        JsonObject firstPage = new JsonObject();
        firstPage.addProperty("width", data.service.pageWidth);
        firstPage.addProperty("height", data.service.pageHeight);
        JsonObject giftItem = new JsonObject();
        giftItem.addProperty("gifttype", 1);
        giftItem.addProperty("issuekey", issueId);
        giftItem.add("firstpage", firstPage);
        json.add("giftitem", giftItem);
        JsonObject remaining = new JsonObject();
        remaining.addProperty("remaining", Math.max(0, campaign.claims - claims.size()));
        json.add("claims", remaining);
        return json;
    }

    // ----- collections

    private JsonObject collectionJson(StubState.CollectionData collection) {
        JsonObject json = new JsonObject();
        json.addProperty("id", collection.id);
        json.addProperty("name", collection.name);
        json.addProperty("contentCount", String.valueOf(collection.articleIds.size()));
        json.addProperty("isPublic", collection.isPublic);
        json.addProperty("type", collection.type);
        return json;
    }

    /** collections/ (list, create) and collections/ID/ (update, delete) of the caller. */
    private JsonElement collections(Call c) throws Failure {
        StubState.Owner owner = state.owner(requireCaller(c));
        if (c.segments.length == 1) {
            if (c.method.equals("POST") || c.method.equals("PUT") || c.hasBody()) {
                JsonObject body = c.json();
                String name = string(body, "name");
                if (name == null || name.trim().isEmpty()) {
                    throw new Failure(400, "A collection needs a name");
                }
                boolean isPublic = body.has("isPublic") && body.get("isPublic").getAsBoolean();
                // A reader's own collection is of type 2 (the app's CollectionMapper gives its offline ones that type).
                return collectionJson(state.addCollection(owner, name.trim(), isPublic, 2));
            }
            JsonArray array = new JsonArray();
            for (StubState.CollectionData collection : owner.collections.values()) {
                array.add(collectionJson(collection));
            }
            return array;
        }
        StubState.CollectionData collection = owner.collections.get(c.segments[1]);
        if (collection == null) {
            throw new Failure(404, "Unknown collection " + c.segments[1]);
        }
        if (c.method.equals("DELETE")) {
            if (collection.type == 1) {
                throw new Failure(403, "The read-later collection can't be deleted");
            }
            owner.collections.remove(collection.id);
            return new JsonObject();
        }
        if (c.hasBody()) {
            JsonObject body = c.json();
            String name = string(body, "name");
            if (name != null && !name.trim().isEmpty()) {
                collection.name = name.trim();
            }
            if (body.has("isPublic")) {
                collection.isPublic = body.get("isPublic").getAsBoolean();
            }
        }
        return collectionJson(collection);
    }

    /** v1/articles/ID/collections/: the caller's collections holding the article (GET), set them (PUT), none (DELETE). */
    private JsonElement articleCollections(Call c, String articleId) throws Failure {
        StubState.Owner owner = state.owner(requireCaller(c));
        if (articles.find(articleId) == null) {
            throw new Failure(404, "Unknown article " + articleId);
        }
        if (c.method.equals("DELETE")) {
            for (StubState.CollectionData collection : owner.collections.values()) {
                collection.articleIds.remove(articleId);
            }
        } else if (c.hasBody()) {
            JsonObject body = c.json();
            List<String> ids = new ArrayList<>();
            if (body.has("collections") && body.get("collections").isJsonArray()) {
                for (JsonElement element : body.getAsJsonArray("collections")) {
                    ids.add(element.getAsJsonObject().get("id").getAsString());
                }
            }
            for (String id : ids) {
                if (!owner.collections.containsKey(id)) {
                    throw new Failure(404, "Unknown collection " + id);
                }
            }
            for (StubState.CollectionData collection : owner.collections.values()) {
                if (ids.contains(collection.id)) {
                    collection.articleIds.add(articleId);
                } else {
                    collection.articleIds.remove(articleId);
                }
            }
        }
        JsonArray array = new JsonArray();
        for (StubState.CollectionData collection : owner.collections.values()) {
            if (collection.articleIds.contains(articleId)) {
                array.add(collectionJson(collection));
            }
        }
        JsonObject json = new JsonObject();
        json.add("collections", array);
        return json;
    }

    /**
     * user/NAME/collections (the collections of a user: all for the caller, else the public ones),
     * users/PROFILE/collections/ID/items (the articles of a collection, paged by startToken and limit),
     * user/getlatestreadissues (the issues the caller opened (get-messages print-reports), newest first), user/settings.
     */
    private JsonElement user(Call c) throws Failure {
        String[] s = c.segments;
        if (c.is(null, "getlatestreadissues")) {
            StubState.Owner owner = state.owner(requireCaller(c));
            List<Map.Entry<String, String>> read = new ArrayList<>(owner.readIssues.entrySet());
            Collections.reverse(read);
            JsonArray array = new JsonArray();
            for (Map.Entry<String, String> entry : read) {
                // cid, d (yyyyMMdd) and the cover's w and h, as RecentlyReadMapper reads them.
                JsonObject json = new JsonObject();
                json.addProperty("cid", entry.getKey().substring(0, 4));
                json.addProperty("d", entry.getKey().substring(4, 12));
                json.addProperty("w", data.service.pageWidth);
                json.addProperty("h", data.service.pageHeight);
                array.add(json);
            }
            return array;
        }
        if (c.is(null, "settings")) {
            StubState.Activation caller = requireCaller(c);
            JsonObject json = new JsonObject();
            json.addProperty("language", caller.account != null ? caller.account.country : "");
            return json;
        }
        if (c.is(null, null, "collections", "latest-news", "items") && data.title(s[1]) != null) {
            return titleChannelNews(c, data.title(s[1]));
        }
        if (s.length >= 3 && s[2].equalsIgnoreCase("collections")) {
            StubState.Activation caller = caller(c);
            StubState.Account account = state.account(s[1]);
            if (account == null) {
                account = state.accountByProfile(s[1]);
            }
            StubState.Owner owner;
            boolean self;
            if (account != null) {
                owner = state.owner(account);
                self = caller != null && caller.account == account;
            } else if (caller != null && (s[1].equals(caller.deviceUserName) || s[1].equals("d" + caller.activationNumber))) {
                owner = state.owner(caller);
                self = true;
            } else {
                throw new Failure(404, "Unknown user " + s[1]);
            }
            if (s.length == 3) {
                JsonArray array = new JsonArray();
                for (StubState.CollectionData collection : owner.collections.values()) {
                    if (self || collection.isPublic) {
                        array.add(collectionJson(collection));
                    }
                }
                return array;
            }
            if (s.length == 5 && s[4].equalsIgnoreCase("items")) {
                List<String> ids = new ArrayList<>();
                if (s[3].equals("all")) {
                    // "all": every article the owner keeps in a collection shown to the caller, once.
                    for (StubState.CollectionData kept : owner.collections.values()) {
                        if (self || kept.isPublic) {
                            kept.articleIds.stream().filter(id -> !ids.contains(id)).forEach(ids::add);
                        }
                    }
                } else {
                    StubState.CollectionData collection = owner.collections.get(s[3]);
                    if (collection == null || !self && !collection.isPublic) {
                        throw new Failure(404, "Unknown collection " + s[3]);
                    }
                    ids.addAll(collection.articleIds);
                }
                List<Articles.Ref> list = new ArrayList<>();
                for (String id : ids) {
                    Articles.Ref ref = articles.find(id);
                    if (ref != null) {
                        list.add(ref);
                    }
                }
                Collections.reverse(list);
                return page(list, c.q("startToken"), intOf(c.q("limit"), 18), caller == null ? null : state.owner(caller));
            }
        }
        throw new Failure(404, "Unknown path " + String.join("/", s));
    }

    // ----- favourites

    /** mynewspapers/GetMyNewspapers, AddMyNewspaper?cid=, RemoveMyNewspaper?cid=: the caller's favourite titles. */
    private JsonElement myNewspapers(Call c) throws Failure {
        StubState.Owner owner = state.owner(requireCaller(c));
        String action = c.segments.length > 1 ? c.segments[1].toLowerCase(Locale.ROOT) : "";
        if (action.equals("addmynewspaper") || action.equals("removemynewspaper")) {
            StubData.Title title = data.title(c.q("cid"));
            if (title == null) {
                throw new Failure(404, "Unknown title " + c.q("cid"));
            }
            if (action.equals("addmynewspaper")) {
                owner.favourites.add(title.cid);
            } else {
                owner.favourites.remove(title.cid);
            }
        } else if (!action.equals("getmynewspapers")) {
            throw new Failure(404, "Unknown path " + String.join("/", c.segments));
        }
        JsonArray array = new JsonArray();
        for (String cid : owner.favourites) {
            StubData.Title title = data.title(cid);
            JsonObject json = new JsonObject();
            json.addProperty("CID", cid);
            json.addProperty("Title", title == null ? cid : title.title);
            array.add(json);
        }
        return array;
    }

    // ----- trials

    /**
     * Trial eligibility: only a signed-in user whose account data allows a trial, who never had one and holds no
     * active subscription. Reasons: 0 eligible, 1 not signed in, 2 trial used or not offered, 3 already subscribed.
     */
    static Eligibility trialEligibility(StubState state, StubState.Activation caller) {
        if (caller.account == null) {
            return new Eligibility(false, 1);
        }
        StubState.Owner owner = state.owner(caller);
        if (!state.activeSubscriptions(owner, System.currentTimeMillis()).isEmpty()) {
            return new Eligibility(false, 3);
        }
        if (!caller.account.trialEligible || owner.trialUsed) {
            return new Eligibility(false, 2);
        }
        return new Eligibility(true, 0);
    }

    // ----- configuration and onboarding

    private JsonObject socialConfig() {
        JsonObject analytics = new JsonObject();
        analytics.addProperty("PageViewDebounceTimeout", data.service.analyticsDebounce);
        JsonObject download = new JsonObject();
        download.addProperty("url", stub.baseUrl() + "img/");
        JsonObject imageServer = new JsonObject();
        imageServer.add("download", download);
        JsonObject radio = new JsonObject();
        radio.addProperty("baseUrl", stub.baseUrl() + "radio/");
        radio.addProperty("providerId", data.radio.has("providerId") ? data.radio.get("providerId").getAsString() : "");
        JsonObject config = new JsonObject();
        config.add("analytics", analytics);
        config.add("imageServer", imageServer);
        config.add("radio", radio);
        JsonObject json = new JsonObject();
        json.add("config", config);
        return json;
    }

    /** onboarding: the caller's onboarding status (GET), set by POST/PUT {"status": n}. */
    private JsonElement onboarding(Call c) throws Failure {
        StubState.Owner owner = state.owner(requireCaller(c));
        if (c.hasBody()) {
            JsonObject body = c.json();
            if (!body.has("status")) {
                throw new Failure(400, "No status");
            }
            owner.onboardingStatus = body.get("status").getAsInt();
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", owner.onboardingStatus);
        return json;
    }

    // ----- search history and suggestions

    private JsonElement fts(Call c) throws Failure {
        String action = c.segments.length > 1 ? c.segments[1].toLowerCase(Locale.ROOT) : "";
        StubState.Owner owner = ownerOrNull(c);
        int area = intOf(c.q("SearchArea"), 0);
        switch (action) {
            case "gethistory": {
                JsonArray array = new JsonArray();
                for (String query : state.searchHistory(owner, area, c.q("pattern"), intOf(c.q("rowCount"), 0))) {
                    array.add(query);
                }
                return array;
            }
            case "removehistory":
                if (owner != null) {
                    owner.searchHistory.remove(area);
                }
                return new JsonObject();
            case "getrecommendation": {
                // Title names and article titles holding the pattern.
                String pattern = c.q("pattern") == null ? "" : c.q("pattern").toLowerCase(Locale.ROOT);
                int count = intOf(c.q("rowCount"), 10);
                JsonArray array = new JsonArray();
                for (StubData.Title title : data.titles) {
                    if (array.size() < count && title.title.toLowerCase(Locale.ROOT).contains(pattern)) {
                        array.add(title.title);
                    }
                }
                for (Articles.Ref ref : articles.all()) {
                    if (array.size() < count && ref.article.title.toLowerCase(Locale.ROOT).contains(pattern)) {
                        array.add(ref.article.title);
                    }
                }
                return array;
            }
            default:
                throw new Failure(404, "Unknown path " + String.join("/", c.segments));
        }
    }

    // ----- catalog

    /** catalog/publications?q=&limit=&orderBy= (titles matching q, featured first for "rank desc"), catalog/masthead?cid=. */
    private JsonElement catalog(Call c) throws Failure {
        if (c.is("catalog", "publications")) {
            String q = c.q("q") == null ? "" : c.q("q").toLowerCase(Locale.ROOT).trim();
            state.rememberSearch(ownerOrNull(c), 4, c.q("q"));
            List<StubData.Title> found = new ArrayList<>();
            for (StubData.Title title : data.titles) {
                if (title.title.toLowerCase(Locale.ROOT).contains(q) || title.cid.equalsIgnoreCase(q) || title.slug.contains(q)) {
                    found.add(title);
                }
            }
            if ("rank desc".equalsIgnoreCase(c.q("orderBy"))) {
                found.sort((a, b) -> Boolean.compare(!data.featured.contains(a.cid), !data.featured.contains(b.cid)));
            }
            int limit = intOf(c.q("limit"), found.size());
            JsonArray items = new JsonArray();
            for (int i = 0; i < found.size() && i < limit; i++) {
                StubData.Title title = found.get(i);
                JsonObject json = new JsonObject();
                json.addProperty("CID", title.cid);
                json.addProperty("cid", title.cid);
                json.addProperty("name", title.title);
                json.addProperty("type", title.type);
                json.addProperty("language", title.languageIso);
                json.addProperty("country", title.country);
                json.addProperty("latestIssueDate", title.issues.isEmpty() ? "" : title.issues.get(0).date);
                json.addProperty("rank", data.featured.indexOf(title.cid));
                items.add(json);
            }
            JsonObject json = new JsonObject();
            json.add("items", items);
            json.addProperty("totalCount", found.size());
            return json;
        }
        if (c.is("catalog", "navigationpath")) {
            return navigationPath(c.q("pathUri"));
        }
        if (c.is("catalog", "masthead")) {
            StubData.Title title = data.title(c.q("cid"));
            if (title == null) {
                throw new Failure(404, "Unknown title " + c.q("cid"));
            }
            JsonObject json = new JsonObject();
            json.addProperty("colorImageId", "masthead-" + title.cid + "-color");
            json.addProperty("whiteImageId", "masthead-" + title.cid + "-white");
            json.addProperty("width", 400);
            json.addProperty("height", 80);
            return json;
        }
        throw new Failure(404, "Unknown path " + String.join("/", c.segments));
    }

    /**
     * catalog/navigationpath?pathUri=a/b: each segment of a catalog link as the catalog item it names (a title by
     * slug or cid, a country by ISO code or name, a region, a language, a category, a publication type).
     */
    private JsonElement navigationPath(String pathUri) throws Failure {
        JsonArray array = new JsonArray();
        for (String segment : list(pathUri == null ? null : pathUri.replace('/', ','))) {
            String key = segment.toLowerCase(Locale.ROOT);
            JsonObject item = new JsonObject();
            String root = null;
            String itemType = null;
            for (StubData.Title title : data.titles) {
                if (root == null && (title.slug.equalsIgnoreCase(key) || title.cid.equalsIgnoreCase(key))) {
                    root = "Publications";
                    itemType = "Publication";
                    item.addProperty("cid", title.cid);
                    item.addProperty("name", title.title);
                } else if (root == null && (title.country.equalsIgnoreCase(key) || title.countryName.equalsIgnoreCase(key))) {
                    root = "Countries";
                    itemType = "Country";
                    item.addProperty("iso", title.country);
                    item.addProperty("name", title.countryName);
                } else if (root == null && title.region != null && title.region.equalsIgnoreCase(key)) {
                    root = "Countries";
                    itemType = "Region";
                    item.add("iso", JsonNull.INSTANCE);
                    item.addProperty("name", title.region);
                } else if (root == null && (title.languageIso.equalsIgnoreCase(key) || title.language.equalsIgnoreCase(key))) {
                    root = "Languages";
                    itemType = "Language";
                    item.addProperty("iso", title.languageIso);
                    item.addProperty("name", title.language);
                }
            }
            if (root == null && data.category(key) != null) {
                root = "BaseContentCatalog";
                itemType = "Category";
                item.addProperty("name", data.category(key).name);
            }
            if (root == null && (key.equals("newspapers") || key.equals("magazines"))) {
                root = "PublicationTypes";
                itemType = "PublicationType";
                item.addProperty("name", key.equals("newspapers") ? "Newspapers" : "Magazines");
            }
            if (root == null) {
                throw new Failure(404, "Nothing in the catalog is called " + segment);
            }
            JsonObject rootJson = new JsonObject();
            rootJson.addProperty("name", root);
            JsonObject entry = new JsonObject();
            entry.addProperty("itemType", itemType);
            entry.add("item", item);
            entry.add("root", rootJson);
            array.add(entry);
        }
        return array;
    }

    /** client/route/publication/ResolveByCountryAndPublicationName: {"CID": …} of the title, JSON null when none matches. */
    private JsonElement resolvePublication(String country, String publication) {
        for (StubData.Title title : data.titles) {
            boolean countryMatches = country != null && (title.country.equalsIgnoreCase(country) || title.countryName.equalsIgnoreCase(country));
            boolean nameMatches = publication != null && (title.slug.equalsIgnoreCase(publication) || title.title.equalsIgnoreCase(publication) || title.cid.equalsIgnoreCase(publication));
            if (countryMatches && nameMatches) {
                JsonObject json = new JsonObject();
                json.addProperty("CID", title.cid);
                return json;
            }
        }
        return JsonNull.INSTANCE;
    }

    /**
     * contentRestrictions/issues?issues=ID,ID: per issue whether the caller may use its content (a free title, or a
     * subscription or purchase a test granted); without access copying, sharing, translating and listening are off.
     */
    private JsonElement contentRestrictions(Call c) throws Failure {
        StubState.Activation caller = caller(c);
        StubState.Owner owner = caller == null ? null : state.owner(caller);
        long now = System.currentTimeMillis();
        JsonArray array = new JsonArray();
        for (String issueId : list(c.q("issues"))) {
            if (issueId.length() < 12) {
                throw new Failure(400, "Not an issue id: " + issueId);
            }
            StubData.Title title = data.title(issueId.substring(0, 4));
            java.util.Date day = StubData.parseDay(issueId.substring(4, 12));
            if (title == null || day == null || title.issue(StubData.dayFormat().format(day)) == null) {
                throw new Failure(404, "Unknown issue " + issueId);
            }
            String date = StubData.dayFormat().format(day);
            boolean access = title.free || owner != null && caller.account != null && state.coveringGrant(owner, title.cid, date, now) != null;
            JsonObject json = new JsonObject();
            json.addProperty("issueId", issueId);
            json.addProperty("hasAccess", access);
            json.addProperty("restricted", !access);
            // each true flag turns the popup's action off (SmartPopupActionsConfig.fromJson)
            for (String action : new String[] {"emailSharing", "translation", "sound", "comments", "blogging"}) {
                json.addProperty(action, !access);
            }
            array.add(json);
        }
        return array;
    }

    /** personalization/v1/tags/search?query=&offset=&limit=: the categories and titles whose names hold the query. */
    private JsonElement tags(Call c) {
        String query = c.q("query") == null ? "" : c.q("query").toLowerCase(Locale.ROOT).trim();
        List<JsonObject> found = new ArrayList<>();
        for (StubData.Category category : data.categories) {
            if (category.displayName.toLowerCase(Locale.ROOT).contains(query) || category.name.contains(query)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", category.id);
                json.addProperty("name", category.name);
                json.addProperty("displayName", category.displayName);
                json.addProperty("type", "category");
                found.add(json);
            }
        }
        for (StubData.Title title : data.titles) {
            if (title.title.toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", title.cid);
                json.addProperty("name", title.slug);
                json.addProperty("displayName", title.title);
                json.addProperty("type", "publication");
                found.add(json);
            }
        }
        int offset = Math.max(0, intOf(c.q("offset"), 0));
        int limit = intOf(c.q("limit"), found.size());
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + Math.max(0, limit); i++) {
            items.add(found.get(i));
        }
        JsonObject json = new JsonObject();
        json.add("items", items);
        json.addProperty("totalCount", found.size());
        return json;
    }

    /** IssueInfo/GetIssueInfo/?issue=&pages=: per page asked for, its articles and their comment and vote counts. */
    private JsonElement issueInfo(Call c) throws Failure {
        String issueId = c.q("issue");
        if (issueId == null || issueId.length() < 12) {
            throw new Failure(400, "No issue id");
        }
        StubData.Title title = data.title(issueId.substring(0, 4));
        StubData.IssueData issue = title == null ? null : title.issue(StubData.dayFormat().format(StubData.parseDay(issueId.substring(4, 12))));
        if (issue == null) {
            throw new Failure(404, "Unknown issue " + issueId);
        }
        JsonArray array = new JsonArray();
        for (String page : list(c.q("pages"))) {
            int number = intOf(page, 0);
            JsonObject json = new JsonObject();
            json.addProperty("PageNumber", number);
            JsonArray ids = new JsonArray();
            int comments = 0;
            int likes = 0;
            int n = 1;
            for (StubData.ArticleData article : issue.articles) {
                String id = StubData.articleId(title.cid, issue.date, n++);
                if (article.page == number) {
                    ids.add(id);
                    comments += Articles.postsCount(state, id);
                    likes += state.articleVoteCount(id, 1);
                }
            }
            json.add("Articles", ids);
            json.addProperty("CommentsCount", comments);
            json.addProperty("LikeItVotes", likes);
            array.add(json);
        }
        return array;
    }

    // ----- helpers

    private static List<String> list(String commaSeparated) {
        List<String> list = new ArrayList<>();
        if (commaSeparated != null) {
            for (String part : commaSeparated.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int intOf(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A token as the app may send it back: the JSON text of a string keeps its quotes. */
    private static String unquote(String token) {
        if (token != null && token.length() >= 2 && token.startsWith("\"") && token.endsWith("\"")) {
            return token.substring(1, token.length() - 1);
        }
        return token;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    static Map<String, String> emptyMap() {
        return new LinkedHashMap<>();
    }
}
