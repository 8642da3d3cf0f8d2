// Stand-in for the reader service's XML command interface (the "nd" requests of app.api.NdRequest and app.request2.NetworkRequestTask): answers each command from the stand-in service's data and state.
package servicestub;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One XML command: {@code <nd><client-info/>?<request type="COMMAND">body</request></nd>} in, {@code <nd><response>…</response></nd>}
 * out. Errors are a response with error-code and error-message (201 also lists the account's devices, as the app's
 * DeviceLimitException reads them). Codes: 100 bad request, 101 wrong user name or password (or unknown key), 102
 * account exists, 103 unknown title, 104 no such issue, 201 device limit reached, 203 activation not valid, 206 device
 * id used with another password, 301 licence refused, 404 unknown command.
 */
final class XmlService {

    /** A refusal with its code and text. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The parsed request. */
    static final class Request {
        final String type;
        final Element body;

        Request(String type, Element body) {
            this.type = type;
            this.body = body;
        }

        /** The text of the element at a slash-separated path below the request element, or null. */
        String text(String path) {
            Element element = element(path);
            return element == null ? null : element.getTextContent().trim();
        }

        Element element(String path) {
            Element current = body;
            for (String name : path.split("/")) {
                current = child(current, name);
                if (current == null) {
                    return null;
                }
            }
            return current;
        }

        boolean has(String path) {
            return element(path) != null;
        }

        static Element child(Element parent, String name) {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                    return (Element) node;
                }
            }
            return null;
        }

        static List<Element> children(Element parent, String name) {
            List<Element> list = new ArrayList<>();
            if (parent == null) {
                return list;
            }
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && (name == null || ((Element) node).getTagName().equals(name))) {
                    list.add((Element) node);
                }
            }
            return list;
        }
    }

    private final ServiceStub stub;
    private final StubState state;
    private final StubData data;

    XmlService(ServiceStub stub) {
        this.stub = stub;
        this.state = stub.state;
        this.data = stub.state.data;
    }

    static Request parse(String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
        Element root = document.getDocumentElement();
        Element request = Request.child(root, "request");
        if (request == null) {
            throw new Failure(100, "No request element");
        }
        return new Request(request.getAttribute("type"), request);
    }

    /** Answers one request body. */
    String handle(String body) {
        XmlOut out = new XmlOut();
        out.start("nd").attr("version", "1.0");
        Request request;
        try {
            request = parse(body);
        } catch (Failure failure) {
            error(out, failure);
            return out.toString();
        } catch (Exception e) {
            error(out, new Failure(100, "Malformed request: " + e.getMessage()));
            return out.toString();
        }
        synchronized (state) {
            try {
                dispatch(request, out);
            } catch (Failure failure) {
                out = new XmlOut();
                out.start("nd").attr("version", "1.0");
                error(out, failure);
            } catch (RuntimeException e) {
                // A request missing what its command needs (a number that isn't one, an absent element).
                out = new XmlOut();
                out.start("nd").attr("version", "1.0");
                error(out, new Failure(100, "Bad request: " + e));
            } catch (DeviceLimit limit) {
                out = new XmlOut();
                out.start("nd").attr("version", "1.0");
                out.start("response");
                out.element("error-code", 201);
                out.element("error-message", "This account is already used on " + limit.devices.size() + " devices");
                out.start("user-activations");
                out.element("user-name", limit.account.userName);
                for (StubState.Activation device : limit.devices) {
                    activationElement(out, device);
                }
                out.end();
                out.end();
            }
        }
        return out.toString();
    }

    private static void error(XmlOut out, Failure failure) {
        out.start("response");
        out.element("error-code", failure.code);
        out.element("error-message", failure.getMessage());
        out.end();
    }

    /** The device limit of an account is reached; carries the account's devices. */
    static final class DeviceLimit extends Exception {
        final StubState.Account account;
        final List<StubState.Activation> devices;

        DeviceLimit(StubState.Account account, List<StubState.Activation> devices) {
            this.account = account;
            this.devices = devices;
        }
    }

    private void dispatch(Request r, XmlOut out) throws Failure, DeviceLimit {
        switch (r.type) {
            case "ping": out.start("response").end(); break;
            case "get-service-info": serviceInfo(out); break;
            case "get-config": config(r, out); break;
            case "register-device": registerDevice(r, out); break;
            case "universal-register": universalRegister(r, out); break;
            case "register-by-key": registerByKey(r, out); break;
            case "register-account":
            case "sign-up": registerAccount(r, out); break;
            case "unregister": unregister(r, out); break;
            case "get-activations": activations(r, out); break;
            case "get-titles": titles(r, out); break;
            case "get-titles-view": titlesView(r, out); break;
            case "get-issue-dates": issueDates(r, out); break;
            case "get-multiple-issue-dates": multipleIssueDates(r, out); break;
            case "get-issues": issues(r, out); break;
            case "get-messages": messages(r, out); break;
            case "get-images-url": out.start("response").element("images-url", stub.baseUrl() + "img/static/").end(); break;
            case "get-thumbnail-urls": thumbnailUrls(out); break;
            case "get-user-profile": userProfile(r, out); break;
            case "get-subscriptions-list": subscriptionsList(r, out); break;
            case "get-bundles": bundles(r, out); break;
            case "get-active-user-bundles": activeUserBundles(r, out); break;
            case "get-user-bundles-titles": userBundlesTitles(r, out); break;
            case "get-hotspot-status": hotspotStatus(r, out); break;
            case "get-hotspot-filter": hotspotFilter(out); break;
            case "get-google-ads-banners": googleAdsBanners(out); break;
            case "get-ad-plastic-bag": out.start("response").end(); break;
            case "get-newspaper-radio": newspaperRadio(r, out); break;
            case "manage-gifted-access": giftedAccess(r, out); break;
            case "update-subscription": updateSubscription(r, out); break;
            case "process-inapp-purchases": processPurchases(r, out); break;
            case "renew-download-license": renewLicense(r); break;
            case "dq-discovery": out.start("response").element("host", stub.xmlUrl()).end(); break;
            default: throw new Failure(404, "Unknown command " + r.type);
        }
    }

    // ----- who is calling

    /** The activation the request's authentication names; null when it names none. */
    private StubState.Activation caller(Request r) throws Failure {
        String number = r.text("authentication/activation-number");
        if (number == null || number.isEmpty()) {
            return null;
        }
        StubState.Activation activation = state.activation(number);
        String userName = r.text("authentication/user-name");
        if (activation == null || userName != null && !userName.isEmpty() && !userName.equalsIgnoreCase(activation.userName())) {
            throw new Failure(203, "Activation is not valid");
        }
        activation.lastActive = System.currentTimeMillis();
        state.lastCaller = activation;
        return activation;
    }

    private StubState.Activation requireCaller(Request r) throws Failure {
        StubState.Activation activation = caller(r);
        if (activation == null) {
            throw new Failure(203, "Activation is not valid");
        }
        return activation;
    }

    // ----- start-up

    private void serviceInfo(XmlOut out) {
        out.start("response");
        out.element("servicename", data.service.name);
        out.element("authorizedRequire", data.service.authorizedRequire ? "1" : "0");
        out.end();
    }

    private void config(Request r, XmlOut out) throws Failure {
        caller(r);
        out.start("response");
        out.start("string").attr("name", "service-name").text(data.service.name).end();
        out.start("string").attr("name", "display-service-name").text(data.service.displayName).end();
        out.start("string").attr("name", "device-limit").text(data.service.deviceLimit).end();
        out.start("resources");
        // The online view (REST) services are this stub's REST base; the downloadable resources are zips of data/resources.
        out.start("resource").attr("key", "online-view").attr("version", "1").element("url", stub.restUrl()).end();
        for (String key : data.resources.keySet()) {
            out.start("resource").attr("key", key).attr("version", data.resources.get(key).getAsString())
                    .element("url", stub.baseUrl() + "res/" + key + ".zip").end();
        }
        out.end();
        out.end();
    }

    // ----- registration

    private void registerDevice(Request r, XmlOut out) throws Failure {
        String deviceUser = r.text("authentication/user-name");
        String password = r.text("authentication/user-password");
        if (deviceUser == null || deviceUser.isEmpty()) {
            throw new Failure(100, "No device user name");
        }
        StubState.Activation activation = state.deviceActivation(deviceUser);
        if (activation != null) {
            if (password == null || !password.equals(activation.devicePassword)) {
                throw new Failure(206, "The device id is registered with another password");
            }
        } else {
            activation = state.addActivation(r.text("authentication/client-number"), r.text("client-name"), deviceUser, password, null);
        }
        activation.lastActive = System.currentTimeMillis();
        state.lastCaller = activation;
        serviceAnswer(out, activation);
    }

    private void universalRegister(Request r, XmlOut out) throws Failure, DeviceLimit {
        StubState.Account account = state.authenticate(r.text("authentication/user-name"), r.text("authentication/user-password"));
        if (account == null) {
            throw new Failure(101, "Wrong user name or password");
        }
        if (!r.has("service-name")) {
            // Which services the credentials belong to: read from the nd element (the app's request root).
            out.start("service-name").attr("display-service-name", data.service.displayName).text(data.service.name).end();
            out.start("response").end();
            return;
        }
        StubState.Activation activation = signIn(account, r.text("authentication/client-number"), r.text("client-name"), r.text("authentication/device-username"));
        serviceAnswer(out, activation);
    }

    private void registerByKey(Request r, XmlOut out) throws Failure, DeviceLimit {
        String key = r.text("authentication/ticket-key");
        String issuedTo = key == null ? null : state.requestKeys.get(key);
        StubState.Activation issuer = state.activation(issuedTo);
        if (issuer == null || issuer.isDeviceAccount()) {
            throw new Failure(101, "Unknown key");
        }
        StubState.Activation activation = signIn(issuer.account, r.text("authentication/client-number"), r.text("client-name"), r.text("authentication/device-username"));
        serviceAnswer(out, activation);
    }

    private void registerAccount(Request r, XmlOut out) throws Failure, DeviceLimit {
        String email = r.text("authentication/Email");
        String password = r.text("authentication/Password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new Failure(100, "E-mail and password are required");
        }
        if (state.account(email) != null) {
            throw new Failure(102, "An account with this e-mail exists");
        }
        StubState.Account account = state.createAccount(email, password, r.text("authentication/FirstName"), r.text("authentication/LastName"));
        StubState.Activation activation = signIn(account, r.text("authentication/client-number"), r.text("client-name"), r.text("authentication/device-username"));
        serviceAnswer(out, activation);
    }

    /** The activation of the account on the device with this client number: the existing one, or a new one within the device limit. */
    private StubState.Activation signIn(StubState.Account account, String clientNumber, String clientName, String deviceUser) throws DeviceLimit {
        String client = clientNumber == null ? "" : clientNumber;
        StubState.Activation activation = state.userActivation(account, client);
        if (activation == null) {
            List<StubState.Activation> devices = state.activationsOf(account);
            if (devices.size() >= data.service.deviceLimit) {
                throw new DeviceLimit(account, devices);
            }
            activation = state.addActivation(client, clientName, deviceUser, null, account);
        }
        activation.lastActive = System.currentTimeMillis();
        state.lastCaller = activation;
        return activation;
    }

    /** What the app's AuthorizationManager.requestService reads of a registration. */
    private void serviceAnswer(XmlOut out, StubState.Activation activation) {
        out.start("response");
        out.element("activation-number", activation.activationNumber);
        out.element("activation-id", "A" + activation.activationNumber);
        out.element("service-url", stub.xmlUrl());
        out.element("baseapplication-url", stub.baseUrl() + "app/");
        out.element("service-name", data.service.name);
        out.element("display-service-name", data.service.displayName);
        out.element("user-name", activation.userName());
        out.start("user-profile");
        StubState.Account account = activation.account;
        if (account != null) {
            out.element("first-name", account.firstName);
            out.element("last-name", account.lastName);
            out.element("user-name", account.userName);
            out.element("logon-name", account.userName);
            out.element("profile-photo-url", stub.baseUrl() + "img/profile/" + account.profileId());
            out.element("account-number", account.accountNumber);
            out.element("internal-ref-number", account.profileId());
        } else {
            out.element("user-name", activation.deviceUserName);
            // A device account's account number is its activation number.
            out.element("account-number", activation.activationNumber);
        }
        out.end();
        out.end();
    }

    private void unregister(Request r, XmlOut out) throws Failure {
        String number = r.text("authentication/activation-number");
        StubState.Activation target = state.activation(number);
        String userName = r.text("authentication/user-name");
        if (target == null || userName != null && !userName.isEmpty() && !userName.equalsIgnoreCase(target.userName())) {
            throw new Failure(203, "Activation is not valid");
        }
        state.activations.remove(target.activationNumber);
        if (state.lastCaller == target) {
            state.lastCaller = null;
        }
        out.start("response").end();
    }

    private void activations(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        List<StubState.Activation> devices = new ArrayList<>();
        if (caller.isDeviceAccount()) {
            devices.add(caller);
        } else {
            devices.addAll(state.activationsOf(caller.account));
        }
        // The app reads the activations from the nd element.
        for (StubState.Activation device : devices) {
            activationElement(out, device);
        }
        out.start("response").end();
    }

    /** An activation as the app reads it; times in seconds. */
    private static void activationElement(XmlOut out, StubState.Activation device) {
        out.start("activation")
                .attr("activation-number", device.activationNumber)
                .attr("client-number", device.clientNumber)
                .attr("client-name", device.clientName == null ? "" : device.clientName)
                .attr("last-active", device.lastActive / 1000L)
                .attr("created", device.created / 1000L)
                .end();
    }

    // ----- catalog

    private void titles(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = caller(r);
        StubState.Owner owner = caller == null ? null : state.owner(caller);
        out.start("response");
        out.start("categories");
        for (StubData.Category category : data.categories) {
            categoryElement(out, category);
        }
        out.end();
        out.element("FeaturedTitles", String.join(",", data.featured));
        for (StubData.Title title : data.titles) {
            // "subscribed": the service delivers the title's new issues to the caller (update-subscription).
            boolean subscribed = owner != null && owner.autoDelivery.contains(title.cid);
            out.start("newspaper")
                    .attr("cid", title.cid)
                    .attr("title", title.title)
                    .attr("parent-name", parentName(title))
                    .attr("parent-cid", title.parentCid == null ? "" : title.parentCid)
                    .attr("reading-allowed", "1")
                    .attr("printing-allowed", "0")
                    .attr("export-allowed", "0")
                    .attr("enable-smart", title.issues.stream().anyMatch(i -> !i.articles.isEmpty()) ? "1" : "0")
                    .attr("image-background-color", title.color)
                    .attr("media", title.type)
                    .attr("is-right-to-left", "0")
                    .attr("rate", "0")
                    .attr("supplement-name", "")
                    .attr("schedule", title.schedule)
                    .attr("subscribed", subscribed ? "1" : "0")
                    .attr("countryISOCode", title.country)
                    .attr("language", title.language)
                    .attr("languageISOCode", title.languageIso)
                    .attr("is-favorite", owner != null && owner.favourites.contains(title.cid) ? "1" : "0")
                    .attr("is-free", title.free ? "1" : "0")
                    .attr("is-language-supported", "1")
                    .attr("type", title.type)
                    .attr("preview-width", data.service.pageWidth)
                    .attr("preview-height", data.service.pageHeight)
                    .attr("regional-parent-cid", "")
                    .attr("regional-parent-name", "")
                    .attr("alternative-names", "")
                    .attr("slug", title.slug);
            out.start("categories");
            for (String name : title.categories) {
                StubData.Category category = data.category(name);
                if (category != null) {
                    categoryElement(out, category);
                }
            }
            out.end();
            out.start("countries");
            out.start("country").attr("ISOCode", title.country).attr("name", title.countryName);
            if (title.region != null) {
                out.start("region").attr("name", title.region).attr("display-name", title.region).attr("slug", title.region.toLowerCase(Locale.ROOT)).end();
            }
            out.end();
            out.end();
            if (title.parentCid != null) {
                out.start("parents").start("parent").attr("cid", title.parentCid).end().end();
            }
            out.end();
        }
        out.end();
    }

    private String parentName(StubData.Title title) {
        StubData.Title parent = data.title(title.parentCid);
        return parent == null ? "" : parent.title;
    }

    private static void categoryElement(XmlOut out, StubData.Category category) {
        out.start("category").attr("id", category.id).attr("name", category.name).attr("display-name", category.displayName)
                .attr("slug", category.name).attr("order", category.order).end();
    }

    /** The custom categories of the titles view: each category with the cids of its titles. */
    private void titlesView(Request r, XmlOut out) throws Failure {
        caller(r);
        out.start("response");
        for (StubData.Category category : data.categories) {
            out.start("category").attr("id", category.id).attr("name", category.name).attr("display-name", category.displayName).attr("order", category.order);
            for (StubData.Title title : data.titles) {
                if (title.categories.contains(category.name)) {
                    out.start("title").attr("cid", title.cid).end();
                }
            }
            out.end();
        }
        out.end();
    }

    private StubData.Title requireTitle(String cid) throws Failure {
        StubData.Title title = data.title(cid);
        if (title == null) {
            throw new Failure(103, "Unknown title " + cid);
        }
        return title;
    }

    /** A title's issue dates (CID), newest first; asked for no title, each title's latest issue (the catalogue's item refresh). */
    private void issueDates(Request r, XmlOut out) throws Failure {
        caller(r);
        if (r.text("CID") == null) {
            out.start("response").start("cids");
            for (StubData.Title title : data.titles) {
                List<StubData.IssueData> issues = sortedIssues(title, null);
                if (!issues.isEmpty()) {
                    out.start("cid").attr("cid", title.cid).attr("date", issues.get(0).date)
                            .attr("width", data.service.pageWidth).attr("height", data.service.pageHeight).end();
                }
            }
            out.end().end();
            return;
        }
        StubData.Title title = requireTitle(r.text("CID"));
        String endDate = r.text("end-date");
        int limit = intOf(r.text("limit"), 0);
        List<StubData.IssueData> issues = sortedIssues(title, endDate);
        out.start("response");
        int n = 0;
        for (StubData.IssueData issue : issues) {
            if (limit > 0 && n++ >= limit) {
                break;
            }
            dateElement(out, title, issue);
        }
        out.end();
    }

    private void multipleIssueDates(Request r, XmlOut out) throws Failure {
        caller(r);
        String cids = r.text("CIDs");
        String endDate = r.text("end-date");
        int pageSize = intOf(r.text("page-size"), 0);
        int skip = intOf(r.text("skip"), 0);
        List<Object[]> all = new ArrayList<>();
        if (cids != null) {
            for (String cid : cids.split(",")) {
                if (cid.trim().isEmpty()) {
                    continue;
                }
                StubData.Title title = requireTitle(cid);
                for (StubData.IssueData issue : sortedIssues(title, endDate)) {
                    all.add(new Object[]{title, issue});
                }
            }
        }
        all.sort(Comparator.comparing((Object[] e) -> ((StubData.IssueData) e[1]).date).reversed());
        out.start("response");
        for (int i = skip; i < all.size() && (pageSize <= 0 || i < skip + pageSize); i++) {
            dateElement(out, (StubData.Title) all.get(i)[0], (StubData.IssueData) all.get(i)[1]);
        }
        out.end();
    }

    /** The title's issues up to {@code endDate} (yyyy-MM-dd, inclusive), newest first. */
    private static List<StubData.IssueData> sortedIssues(StubData.Title title, String endDate) {
        List<StubData.IssueData> list = new ArrayList<>();
        for (StubData.IssueData issue : title.issues) {
            if (endDate == null || endDate.isEmpty() || issue.date.compareTo(endDate) <= 0) {
                list.add(issue);
            }
        }
        list.sort(Comparator.comparing((StubData.IssueData i) -> i.date).reversed());
        return list;
    }

    /** One issue date; the label names the title, the edition the issue. */
    private static void dateElement(XmlOut out, StubData.Title title, StubData.IssueData issue) {
        out.start("date").attr("label", title.cid).attr("edition", title.title).attr("type", "0").text(issue.date).end();
    }

    // ----- ordering

    /**
     * get-issues: whether the caller may open the issue. Result "1" (access; an order, unlike a question with emulate 1,
     * puts the issue into the caller's library, as a new message if the app confirmed it before: the app orders an issue
     * it no longer holds, NewspaperOpener.loadAndOpen): the title is free, or a subscription or purchase a test granted
     * covers it. Result "7" with request-access-result "401": a device account (or nobody) asks for a paid
     * issue; "203": the user's subscription of the title has ended. Result "3" with the price: a signed-in user without
     * access may buy it.
     */
    private void issues(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = caller(r);
        StubData.Title title = requireTitle(r.text("CID"));
        Date day = StubData.parseDay(r.text("issueDate"));
        String date = day == null ? null : StubData.dayFormat().format(day);
        StubData.IssueData issue = date == null ? null : title.issue(date);
        if (issue == null) {
            throw new Failure(104, "No issue of " + title.title + " on " + r.text("issueDate"));
        }
        long now = System.currentTimeMillis();
        StubState.Owner owner = caller == null ? null : state.owner(caller);
        String result;
        String accessResult = null;
        String description = null;
        StubState.Grant grant = null;
        if (title.free) {
            result = "1";
        } else if (owner != null && caller.account != null && (grant = state.coveringGrant(owner, title.cid, issue.date, now)) != null) {
            result = "1";
        } else if (caller == null || caller.isDeviceAccount()) {
            result = "7";
            accessResult = "401";
            description = "SignInRequired";
        } else if (state.hadSubscription(owner, title.cid, now)) {
            result = "7";
            accessResult = "203";
            description = "SubscriptionNotValid";
        } else {
            result = "3";
        }
        if ("1".equals(result) && owner != null && !"1".equals(r.text("emulate"))) {
            owner.library.computeIfPresent(StubData.issueId(title.cid, issue.date), (issueId, entry) -> entry.delivered ? null : entry);
            state.deliver(owner, title.cid, issue.date, grant != null && !grant.isPurchase() ? grant.until : 0L);
        }
        out.start("response");
        out.start("issue")
                .attr("cid", title.cid)
                .attr("date", issue.date)
                .attr("issue-title", title.title + " " + issue.date)
                .attr("result", result)
                .attr("request-access-result", accessResult)
                .attr("result-description", description);
        if ("3".equals(result)) {
            out.attr("price", title.price)
                    .attr("price-formatted", title.currency + " " + title.price)
                    .attr("price-currency", title.currency);
        }
        out.end();
        out.start("products");
        for (StubData.Product product : data.products) {
            if (product.cid.equalsIgnoreCase(title.cid)) {
                out.start("product")
                        .attr("product-name", product.name)
                        .attr("sku", product.sku)
                        .attr("back-issues", product.backIssues)
                        .attr("is-subscription", product.subscription ? "1" : "0")
                        .attr("non-consumable", product.subscription ? "1" : "0")
                        .attr("is-renewable", product.renewable ? "1" : "0")
                        .end();
            }
        }
        // The bundles the title belongs to are sold as store products too, named by internal-bundle-id.
        for (StubData.Bundle bundle : data.bundles) {
            if (bundle.sku != null && state.covers(String.valueOf(bundle.id), title.cid)) {
                out.start("product")
                        .attr("product-name", bundle.name)
                        .attr("sku", bundle.sku)
                        .attr("internal-bundle-id", bundle.id)
                        .attr("is-subscription", bundle.subscription ? "1" : "0")
                        .attr("non-consumable", bundle.subscription ? "1" : "0")
                        .attr("is-renewable", bundle.renewable ? "1" : "0")
                        .end();
            }
        }
        out.end();
        out.start("internal-bundle-products");
        for (StubData.Bundle bundle : data.bundles) {
            if (state.covers(String.valueOf(bundle.id), title.cid)) {
                bundleProduct(out, "product", bundle);
            }
        }
        out.end();
        out.end();
    }

    private static void bundleProduct(XmlOut out, String element, StubData.Bundle bundle) {
        out.start(element)
                .attr("id", bundle.id)
                .attr("product-name", bundle.name)
                .attr("is-subscription", bundle.subscription ? "1" : "0")
                .attr("non-consumable", bundle.subscription ? "1" : "0")
                .attr("is-renewable", bundle.renewable ? "1" : "0")
                .attr("price", bundle.currency + " " + bundle.price)
                .attr("issue-date-to", bundle.periodCount)
                .attr("issue-date-to-type", bundle.periodUnit)
                .end();
    }

    // ----- library

    /**
     * get-messages: records the opens the app reports (print-reports), confirms delivered messages
     * (delivered-messages), deletes library issues (delete-messages), delivers the newest issue of the titles on
     * automatic delivery the owner may open, and answers the library issues not yet confirmed.
     */
    private void messages(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        StubState.Owner owner = state.owner(caller);
        List<Element> opens = Request.children(r.element("print-reports"), "open");
        for (Element delivered : Request.children(r.element("delivered-messages"), "message")) {
            StubState.LibraryEntry entry = state.libraryEntryByMessage(owner, longOf(delivered.getAttribute("id"), -1));
            if (entry != null) {
                entry.delivered = true;
            }
        }
        Set<String> deleted = new LinkedHashSet<>();
        for (Element id : Request.children(r.element("delete-messages"), "id")) {
            deleted.add(id.getTextContent().trim());
        }
        owner.library.values().removeIf(entry -> deleted.contains(entry.issueId) || deleted.contains(String.valueOf(entry.messageId)));
        out.start("response");
        if (!opens.isEmpty()) {
            out.start("open-reports-result");
            for (Element open : opens) {
                String issueId = open.getAttribute("issueid");
                // Issue ids start with the cid and the yyyyMMdd date.
                if (issueId.length() >= 12) {
                    owner.readIssues.remove(issueId);
                    owner.readIssues.put(issueId, open.getAttribute("datetime"));
                }
                out.start("open").attr("guid", open.getAttribute("guid")).attr("status", "1").end();
            }
            out.end();
        }
        // Automatic delivery: the newest issue of each title the owner asked for, when the owner may open it.
        long today = System.currentTimeMillis();
        for (String cid : owner.autoDelivery) {
            StubData.Title title = data.title(cid);
            List<StubData.IssueData> newest = title == null ? new ArrayList<>() : sortedIssues(title, null);
            if (newest.isEmpty()) {
                continue;
            }
            StubData.IssueData issue = newest.get(0);
            StubState.Grant grant = caller.account == null ? null : state.coveringGrant(owner, cid, issue.date, today);
            if ((title.free || grant != null) && owner.autoDelivered.add(StubData.issueId(cid, issue.date))) {
                state.deliver(owner, cid, issue.date, grant != null && !grant.isPurchase() ? grant.until : 0L);
            }
        }
        SimpleDateFormat sent = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        sent.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        for (StubState.LibraryEntry entry : owner.library.values()) {
            if (entry.delivered) {
                continue;
            }
            StubData.Title title = data.title(entry.cid);
            StubData.IssueData issue = title.issue(entry.date);
            boolean ended = entry.expires > 0 && entry.expires <= now;
            out.start("message").attr("id", entry.messageId).attr("type", ended ? "newspaper-purchase-advise" : "newspaper").attr("sent-time", sent.format(new Date(entry.sent)));
            out.element("issue-id", entry.issueId);
            out.element("title", title.title);
            out.element("pages", issue.pages);
            out.element("enable-smart", issue.articles.isEmpty() ? "0" : "1");
            out.element("parent-name", parentName(title));
            out.element("supplement-name", "");
            out.element("parent-cid", title.parentCid == null ? "" : title.parentCid);
            out.element("country", title.country);
            out.element("language", title.languageIso);
            out.element("sound-disabled", "0");
            out.element("smartflow-disabled", issue.articles.isEmpty() ? "1" : "0");
            out.element("comments-disabled", "0");
            out.element("translation-disabled", "1");
            if (entry.expires > 0) {
                out.element("expiration-date", StubData.dayFormat().format(new Date(entry.expires)));
            }
            if (!ended) {
                out.element("get-license-url3", stub.issueFiles.licenseUrl(entry.issueId));
            }
            out.end();
        }
        out.end();
    }

    private void thumbnailUrls(XmlOut out) {
        // Read from the nd element by the app.
        out.start("thumbnailUrls").element("thumbnailUrl", stub.baseUrl() + "img/thumbnail").end();
        out.start("response").end();
    }

    // ----- the user's account

    /** The name of the plan a subscription grant is for: its store product's or bundle's name, else its id. */
    private String planName(String productId) {
        for (StubData.Product product : data.products) {
            if (product.sku.equals(productId)) {
                return product.name;
            }
        }
        StubData.Bundle bundle = data.bundle(productId);
        return bundle != null ? bundle.name : productId;
    }

    /**
     * get-user-profile: the subscription state (subscription-status 1 only with an active subscription a test
     * granted), the granted bundles, and the account status fields.
     */
    private void userProfile(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        StubState.Owner owner = state.owner(caller);
        StubState.Account account = caller.account;
        long now = System.currentTimeMillis();
        List<StubState.Grant> active = state.activeSubscriptions(owner, now);
        long end = 0L;
        boolean trial = false;
        for (StubState.Grant grant : active) {
            end = Math.max(end, grant.until);
            trial |= grant.trial;
        }
        SimpleDateFormat day = StubData.dayFormat();
        out.start("response");
        out.start("user-profile");
        out.start("subscription")
                .attr("subscription-plan", active.isEmpty() ? "none" : active.get(0).productId)
                .attr("subscription-behaviour", active.isEmpty() ? null : planName(active.get(0).productId))
                .attr("subscription-id", active.isEmpty() ? null : "S" + caller.activationNumber + "-" + active.get(0).productId)
                .attr("subscription-status", active.isEmpty() ? "0" : "1")
                .attr("remaining-free-credits", "0")
                .attr("balance-in-issues", "0")
                .attr("trial", trial ? "1" : "0")
                .attr("is-free", "0")
                .attr("expiration-date", end > 0 ? day.format(new Date(end)) : null)
                .attr("subscription-family", active.isEmpty() ? "" : "digital")
                .attr("revenue-source", active.isEmpty() ? "" : "stub")
                .attr("is-unlimited-account", "0")
                .attr("current-country", account != null ? account.country : "")
                .attr("initialFreeTrial", trial ? "1" : "0")
                .end();
        out.start("bundles");
        List<StubState.Grant> listed = new java.util.ArrayList<>(active);
        for (StubState.Grant grant : owner.grants) {
            // A trial a test granted that has ended is listed too (its finish date past), as the service tells of it.
            if (grant.trial && !grant.isActive(now)) {
                listed.add(grant);
            }
        }
        for (StubState.Grant grant : listed) {
            StubData.Bundle bundle = data.bundle(grant.productId);
            if (bundle == null) {
                continue;
            }
            out.start("bundle")
                    .attr("bundle-id", bundle.id)
                    .attr("user-bundle-id", "U" + caller.activationNumber + "-" + bundle.id)
                    .attr("is-trial", grant.trial ? "1" : "0")
                    .attr("is-free-trial-bundle", grant.trial ? "1" : "0")
                    .attr("finish-date", grant.until > 0 ? day.format(new Date(grant.until)) : "9999-12-31")
                    .attr("product-id", bundle.id)
                    .attr("issue-start-date", day.format(new Date(grant.from)))
                    .attr("initial-balance", "0")
                    .attr("balance", "0")
                    .end();
        }
        out.end();
        out.end();
        out.start("account-status")
                .attr("first-name", account != null ? account.firstName : "")
                .attr("last-name", account != null ? account.lastName : "")
                .attr("user-name", caller.userName())
                .attr("logon-name", caller.userName())
                .attr("profile-photo-url", account != null ? stub.baseUrl() + "img/profile/" + account.profileId() : "")
                .attr("user-registered-country", account != null ? account.country : "")
                .attr("show-print-subscriber-phone", "0")
                .end();
        out.element("account-number", account != null ? String.valueOf(account.accountNumber) : caller.activationNumber);
        if (account != null) {
            out.element("Email", account.userName);
            out.element("country-code", account.country);
        }
        out.end();
    }

    /** get-subscriptions-list: the plans on sale; a trial offer (promo-info) only where the caller may still take one. */
    private void subscriptionsList(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = caller(r);
        boolean trialAllowed = caller != null && RestService.trialEligibility(state, caller).eligible;
        out.start("response");
        for (StubData.SubscriptionPlan plan : data.subscriptionPlans) {
            out.start("subscription");
            out.element("product-id", plan.productId);
            out.element("subscription-name", plan.name);
            out.element("price", plan.price);
            out.element("additional-issue-price", plan.additionalIssuePrice);
            out.element("issue-balance", plan.issueBalance);
            out.element("max-monitoring-alerts", "0");
            out.element("back-issues", plan.backIssues);
            out.element("max-auto-downloads", plan.maxAutoDownloads);
            out.element("reading-map-option", "0");
            out.element("is-renewed", "1");
            out.element("is-print-subscription", "0");
            out.element("is-featured", plan.featured ? "1" : "0");
            out.element("is-popular", plan.popular ? "1" : "0");
            if (trialAllowed && plan.trialDays > 0) {
                // The trial is taken in the store: its product is the store product the plan (a bundle) is sold as.
                StubData.Bundle sold = data.bundle(plan.productId);
                out.start("promo-info").attr("duration", plan.trialDays).attr("product-id", sold != null && sold.sku != null ? sold.sku : plan.productId).attr("price", "0").end();
            }
            out.end();
        }
        out.end();
    }

    /** get-bundles: the bundles on offer with their titles, under the attribute names the app's bundle parser reads. */
    private void bundles(Request r, XmlOut out) throws Failure {
        caller(r);
        String today = StubData.dayFormat().format(new Date());
        out.start("response");
        out.start("bundles");
        for (StubData.Bundle bundle : data.bundles) {
            out.start("bundle")
                    .attr("product-id", bundle.id)
                    .attr("app-product-id", bundle.id)
                    .attr("product-name", bundle.name)
                    .attr("bundle-price", bundle.price)
                    .attr("currency", bundle.currency)
                    .attr("issue-date-to", bundle.periodCount)
                    .attr("issue-date-to-type", bundle.periodUnit)
                    .attr("is-subscription", bundle.subscription ? "1" : "0")
                    .attr("is-unlimited", "0")
                    .attr("bundle-start-date", today)
                    .attr("status", 1);
            out.start("cids");
            for (String cid : bundle.cids) {
                out.start("item").attr("cid", cid).attr("issue-date", today)
                        .attr("issue-weekdays", "AllDays").end();
            }
            out.end();
            out.end();
        }
        out.end();
        // The offered bundles stand in a group (the app offers only grouped bundles: BundlesCallable's loaded flag).
        out.start("bundle-groups");
        for (StubData.Bundle bundle : data.bundles) {
            out.start("bundle-group").attr("bundleIds", bundle.id).end();
        }
        out.end();
        out.end();
    }

    /** get-active-user-bundles: the bundle subscriptions a test granted the caller, with their titles. */
    private void activeUserBundles(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        StubState.Owner owner = state.owner(caller);
        long now = System.currentTimeMillis();
        out.start("response");
        out.start("user-bundles");
        for (StubState.Grant grant : state.activeSubscriptions(owner, now)) {
            StubData.Bundle bundle = data.bundle(grant.productId);
            if (bundle == null) {
                continue;
            }
            out.start("user-bundle")
                    .attr("user-product-id", bundle.id * 1000 + owner.grants.indexOf(grant))
                    .attr("product-id", bundle.id)
                    .attr("product-name", bundle.name)
                    .attr("is-subscription", bundle.subscription ? "1" : "0")
                    .attr("is-consumable", "0")
                    .attr("is-auto-renewable", bundle.renewable ? "1" : "0")
                    .attr("formatted-bundle-price", bundle.currency + " " + bundle.price)
                    .attr("issue-date-to", bundle.periodCount)
                    .attr("issue-date-to-type", bundle.periodUnit)
                    .attr("status-name", "Active")
                    .attr("renew-date", grant.until > 0 ? StubData.dayFormat().format(new Date(grant.until)) : null);
            out.start("bundle-items");
            for (String cid : bundle.cids) {
                StubData.Title title = data.title(cid);
                out.start("item").attr("publication-name", title == null ? cid : title.title).attr("publication-cid", cid).end();
            }
            out.end();
            out.end();
        }
        out.end();
        out.end();
    }

    /** get-user-bundles-titles: the cids the caller's active subscriptions cover (read from the nd element). */
    private void userBundlesTitles(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        StubState.Owner owner = state.owner(caller);
        long now = System.currentTimeMillis();
        out.start("titles");
        for (StubData.Title title : data.titles) {
            if (!state.activeSubscriptionsCovering(owner, title.cid, now).isEmpty()) {
                out.element("cid", title.cid);
            }
        }
        out.end();
        out.start("response").end();
    }

    /** get-hotspot-status: the service has no hotspots, so no sponsored access; read from the nd element. */
    private void hotspotStatus(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = caller(r);
        StubData.Hotspot place = hotspotNear(r.text("HotSpotMACAddresses") + "," + r.text("CurrentMACAddress"));
        out.start("account-status")
                .attr("mirovik-enabled", data.hotspots.isEmpty() ? "0" : "1")
                .attr("sponsorship", place == null ? 0 : place.sponsorship)
                .attr("current-country", caller != null && caller.account != null ? caller.account.country : "")
                .attr("mirovik-id", place == null ? "0" : place.id)
                .attr("mirovik-name", place == null ? null : place.name)
                .attr("mirovik-industry", place == null ? null : place.industry)
                .attr("mirovik-message", place == null ? null : place.message)
                .attr("notification-enabled", place == null ? "0" : "1")
                .start("mirovik-locations").end()
                .end();
        out.element("call-interval", 3600);
        out.start("response").end();
    }

    /** The place one of whose access points is among {@code macs} (BSSIDs as decimal numbers, comma-separated), or null. */
    private StubData.Hotspot hotspotNear(String macs) {
        Set<String> seen = new LinkedHashSet<>(java.util.Arrays.asList(macs.split(",")));
        for (StubData.Hotspot place : data.hotspots) {
            for (String bssid : place.accessPoints) {
                if (seen.contains(macNumber(bssid))) {
                    return place;
                }
            }
        }
        return null;
    }

    private static String macNumber(String bssid) {
        return new java.math.BigInteger(bssid.replace(":", "").replace("-", ""), 16).toString();
    }

    /**
     * get-hotspot-filter: a Bloom filter of every place's access points ("hash count,padding,bits in Base64"), which
     * the app checks the access points it sees against: 3 MurmurHash3 probes a number (double hashing), 256 bits.
     */
    private void hotspotFilter(XmlOut out) {
        int hashCount = 3;
        byte[] bits = new byte[32];
        for (StubData.Hotspot place : data.hotspots) {
            for (String bssid : place.accessPoints) {
                byte[] bytes = macNumber(bssid).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                long hash1 = com.google.common.hash.Hashing.murmur3_32_fixed(-1756908916).hashBytes(bytes).asInt() & 0xffffffffL;
                long hash2 = com.google.common.hash.Hashing.murmur3_32_fixed((int) hash1).hashBytes(bytes).asInt() & 0xffffffffL;
                for (int i = 0; i < hashCount; i++) {
                    long bit = ((long) (int) (i * hash2 + hash1) & 0xffffffffL) % (bits.length * 8L);
                    bits[(int) (bit >> 3)] |= (byte) (1 << (bit % 8));
                }
            }
        }
        out.start("response").element("filter", hashCount + ",0," + java.util.Base64.getEncoder().encodeToString(bits)).end();
    }

    /** get-google-ads-banners: the service's ad slots, one banner element each. */
    private void googleAdsBanners(XmlOut out) {
        out.start("response").start("googleAds");
        for (StubData.AdBanner banner : data.googleAds) {
            out.start("banner").attr("placement", banner.placement).attr("position", banner.position).attr("unitId", banner.unitId).end();
        }
        out.end().end();
    }

    /** get-newspaper-radio: the issue's articles by section for the audio player; articles play only with access to the issue. */
    private void newspaperRadio(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = caller(r);
        StubData.Title title = requireTitle(r.text("cid"));
        Date day = StubData.parseDay(r.text("issueDate"));
        StubData.IssueData issue = day == null ? null : title.issue(StubData.dayFormat().format(day));
        if (issue == null) {
            throw new Failure(104, "No issue of " + title.title + " on " + r.text("issueDate"));
        }
        StubState.Owner owner = caller == null ? null : state.owner(caller);
        boolean access = title.free || owner != null && caller.account != null
                && state.coveringGrant(owner, title.cid, issue.date, System.currentTimeMillis()) != null;
        out.start("response");
        out.start("issue").attr("free-play-duration", 0).attr("free-articles", access ? issue.articles.size() : 0).attr("vote-disabled", "0").end();
        out.element("page-image-url", stub.baseUrl() + "img/page?cid=" + title.cid + "&date=" + issue.date.replace("-", ""));
        out.start("pages");
        for (int page = 1; page <= issue.pages; page++) {
            out.start("page").attr("page-number", page).attr("page-name", page).attr("page-width", data.service.pageWidth).attr("page-height", data.service.pageHeight).end();
        }
        out.end();
        out.start("sections");
        List<String> sections = new ArrayList<>();
        for (StubData.ArticleData article : issue.articles) {
            if (!sections.contains(article.section)) {
                sections.add(article.section);
            }
        }
        for (String section : sections) {
            out.start("section").attr("name", section).start("articles");
            int number = 1;
            for (StubData.ArticleData article : issue.articles) {
                String id = StubData.articleId(title.cid, issue.date, number++);
                if (!article.section.equals(section)) {
                    continue;
                }
                StubState.Owner voter = owner;
                out.start("article")
                        .attr("article-id", id)
                        .attr("article-id-long", id)
                        .attr("article-key", id)
                        .attr("title", article.title)
                        .attr("article-x", 0).attr("article-y", 0)
                        .attr("article-width", data.service.pageWidth).attr("article-height", data.service.pageHeight / 2)
                        .attr("user-vote", voter == null ? 0 : voter.articleVotes.getOrDefault(id, 0))
                        .attr("like-it-votes", state.articleVoteCount(id, 1))
                        .attr("hate-it-votes", state.articleVoteCount(id, -1))
                        .attr("page-number", article.page)
                        .attr("article-audio-url", stub.issueFiles.audioUrl(id, caller))
                        .end();
            }
            out.end().end();
        }
        out.end();
        out.end();
    }

    /** manage-gifted-access: a gift code a test added gives its issue to the caller; any other code is refused in the error element. */
    private void giftedAccess(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        String code = null;
        for (Element element : Request.children(r.body, null)) {
            if (!element.getTagName().equals("service-name") && !element.getTagName().equals("authentication")) {
                code = element.getTextContent().trim();
            }
        }
        String gift = code == null ? null : state.gifts.remove(code);
        out.start("response");
        if (gift == null || caller.account == null) {
            if (gift != null) {
                // A device account can't hold the gift: keep it for a signed-in user.
                state.gifts.put(code, gift);
            }
            out.element("error", gift == null ? "No gift for this code" : "Sign in to receive the gift");
        } else {
            String[] parts = gift.split("/");
            StubState.Owner owner = state.owner(caller);
            owner.grants.add(new StubState.Grant(parts[0], parts[0], parts[1], false, System.currentTimeMillis(), 0L));
            state.deliver(owner, parts[0], parts[1], 0L);
        }
        out.end();
    }

    /**
     * process-inapp-purchases: each store purchase (purchases/purchase, its product-id) is processed only when a
     * test granted the caller's account an issue of the product's title (grantPurchase): the issue goes into the
     * caller's library; any other purchase is refused (is-processed False).
     */
    private void processPurchases(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        StubState.Owner owner = state.owner(caller);
        out.start("response").start("receipts");
        for (Element purchase : Request.children(Request.child(r.body, "purchases"), "purchase")) {
            Element product = Request.child(purchase, "product-id");
            String sku = product == null ? "" : product.getTextContent().trim();
            StubState.Grant bought = null;
            for (StubData.Product sold : caller.account == null ? new ArrayList<StubData.Product>() : data.products) {
                if (!sold.subscription && sold.sku.equals(sku)) {
                    for (StubState.Grant grant : owner.grants) {
                        if (grant.isPurchase() && grant.cid.equalsIgnoreCase(sold.cid)) {
                            bought = grant;
                        }
                    }
                }
            }
            if (bought != null) {
                state.deliver(owner, bought.cid, bought.date, 0L);
            }
            out.start("receipt").attr("product-id", sku).attr("is-processed", bought != null ? "True" : "False").end();
        }
        out.end().end();
    }

    /** update-subscription: the caller's automatic delivery of a title, on or off. */
    private void updateSubscription(Request r, XmlOut out) throws Failure {
        StubState.Activation caller = requireCaller(r);
        StubData.Title title = requireTitle(r.text("CID"));
        StubState.Owner owner = state.owner(caller);
        if ("1".equals(r.text("subscribe"))) {
            owner.autoDelivery.add(title.cid);
        } else {
            owner.autoDelivery.remove(title.cid);
        }
        out.start("response").end();
    }

    /** renew-download-license: this stand-in issues no licences, so every renewal is refused. */
    private void renewLicense(Request r) throws Failure {
        caller(r);
        throw new Failure(301, "Licence renewal refused");
    }

    private static int intOf(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longOf(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
