// Stand-in for the reader's own service (XML commands, REST API, image and resource servers), which can't be had: a small working server on localhost.
package servicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reader's service, standing in on localhost: its data (titles, issues, articles, accounts, products) comes from
 * data/service.json, its state (devices, libraries, favourites, collections, comments, votes, histories) is kept
 * while it runs. Nothing is paid for and nothing is licensed unless a test grants it through this class.
 *
 * <p>Pointing the app at it (no app code changes): the XML commands go to {@code NdRequest.serverUrls.get(NdRequest.currentServerKey)},
 * which the app fills at start from R.string.server_path under the key "Productive". After the Application is created
 * (AppServices has run) and before Main starts, a test or the start command sets
 * <pre>
 *   ServiceStub stub = ServiceStub.start(0);
 *   app.api.NdRequest.serverUrls.put(app.api.NdRequest.currentServerKey, stub.xmlUrl());   // "Productive"
 * </pre>
 * Both XML clients (NdRequest and app.request2.NetworkRequestTask through ServerList) read that entry. The debug
 * settings' server choice (pref "debug_mode" and "debug_mode.server_mode" = "test/dq" ...) keeps working: those
 * relative paths resolve against the same host, and the stub answers XML on any path ending in "services". The REST
 * base URL needs no setting: get-config offers the "online-view" resource with {@link #restUrl()}, which the app
 * keeps as the service's onlineViewUrl and as OnlineViewResource's first item; images and resource zips are named by
 * the stub's own answers (get-thumbnail-urls, get-images-url, config, get-config).
 *
 * <p>Paths: POST .../services (XML), /rest/... (REST), /img/... (PNG images), /res/KEY.zip (resources),
 * /issues/ISSUE/activation and /issues/ISSUE/PART (an issue's activation and files, see {@link IssueFiles}; files
 * answer HTTP Range requests), /audio/ARTICLE.wav (an article's audio).
 */
public final class ServiceStub {

    private static final java.util.regex.Pattern REQUEST_TYPE = java.util.regex.Pattern.compile("<request[^>]*\\stype=[\"']([^\"']+)");

    final StubState state;
    final Articles articles;
    private final Media media;
    final IssueFiles issueFiles;
    private final XmlService xml;
    private final RestService rest;
    private final HttpServer server;
    /** The port the app talks to; see {@link #relay}. */
    private final java.net.ServerSocket front;
    private final ExecutorService executor;
    private final String baseUrl;
    /** The requests received, in order: an XML command's type ("get-issues"), else "METHOD path" ("GET rest/v1/..."). */
    private final List<String> requests = new ArrayList<>();

    private ServiceStub(StubData data, int port) throws IOException {
        this.state = new StubState(data);
        this.articles = new Articles(data);
        this.media = new Media(data);
        this.issueFiles = new IssueFiles(this);
        this.xml = new XmlService(this);
        this.rest = new RestService(this);
        // Listen queues as deep as a real server's (the kernel caps them at net.core.somaxconn): the app opens hundreds of
        // connections at once, and on a full queue the kernel falls back to SYN cookies and resets some of them.
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 4096);
        this.front = new java.net.ServerSocket(port, 4096, InetAddress.getLoopbackAddress());
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "service-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        this.baseUrl = "http://" + front.getInetAddress().getHostAddress() + ":" + front.getLocalPort() + "/";
        this.articles.imagesUrl = baseUrl + "img/";
    }

    /** Starts a stub with the default data file (see {@link StubData#defaultFile()}) on {@code port} (0: any free port). */
    public static ServiceStub start(int port) throws IOException {
        return start(port, StubData.defaultFile());
    }

    /** Starts a stub with the data of {@code dataFile} on {@code port} (0: any free port). */
    public static ServiceStub start(int port, File dataFile) throws IOException {
        ServiceStub stub = new ServiceStub(StubData.load(dataFile), port);
        stub.server.start();
        stub.executor.execute(() -> {
            while (!stub.front.isClosed()) {
                try {
                    java.net.Socket client = stub.front.accept();
                    stub.executor.execute(() -> stub.relay(client));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    // closed by stop()
                }
            }
        });
        return stub;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** The root of the stub, ending in "/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** Where the XML commands go (the value for NdRequest.serverUrls). */
    public String xmlUrl() {
        return baseUrl + "services";
    }

    /** The REST base (the online view services URL), ending in "/". */
    public String restUrl() {
        return baseUrl + "rest/";
    }

    /** A copy of the requests received so far (see {@link #requests}). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The state, for tests to read (lock it while reading). */
    public StubState state() {
        return state;
    }

    // ----- what only a test may do: grant access

    /**
     * Gives the user a subscription of {@code productId} (a bundle id of the data, a title's cid or a subscription
     * sku) until {@code untilMillis} (0: open-ended). get-user-profile then reports it and get-issues opens the
     * titles it covers.
     */
    public void grantSubscription(String userName, String productId, long untilMillis) {
        synchronized (state) {
            StubState.Account account = requireAccount(userName);
            state.owner(account).grants.add(new StubState.Grant(productId, null, null, false, System.currentTimeMillis(), untilMillis));
        }
    }

    /** Gives the user a trial of {@code productId} for {@code days} days; the user's trial is then used. */
    public void grantTrial(String userName, String productId, int days) {
        synchronized (state) {
            StubState.Account account = requireAccount(userName);
            StubState.Owner owner = state.owner(account);
            long now = System.currentTimeMillis();
            owner.grants.add(new StubState.Grant(productId, null, null, true, now, now + days * 86400000L));
            owner.trialUsed = true;
        }
    }

    /** Records that the user bought the issue of {@code cid} of {@code date} (yyyy-MM-dd). */
    public void grantPurchase(String userName, String cid, String date) {
        synchronized (state) {
            StubState.Account account = requireAccount(userName);
            StubData.Title title = state.data.title(cid);
            if (title == null || title.issue(date) == null) {
                throw new IllegalArgumentException("No issue " + cid + " " + date);
            }
            state.owner(account).grants.add(new StubState.Grant(title.cid, title.cid, date, false, System.currentTimeMillis(), 0L));
        }
    }

    /** Takes back every subscription, trial and purchase of the user. */
    public void revokeGrants(String userName) {
        synchronized (state) {
            state.owner(requireAccount(userName)).grants.clear();
        }
    }

    /** Posts a comment of the user (another reader than the app's) on the article, as articlecomments/PostComment would. */
    public void addComment(String userName, String articleId, String text) {
        synchronized (state) {
            state.addComment("0", articleId, articles.find(articleId).issueId(), requireAccount(userName), text);
        }
    }

    /** Adds a gift code (manage-gifted-access) that gives the issue of {@code cid} of {@code date} once. */
    public void addGift(String code, String cid, String date) {
        synchronized (state) {
            StubData.Title title = state.data.title(cid);
            if (title == null || title.issue(date) == null) {
                throw new IllegalArgumentException("No issue " + cid + " " + date);
            }
            state.gifts.put(code, title.cid + "/" + date);
        }
    }

    private StubState.Account requireAccount(String userName) {
        StubState.Account account = state.account(userName);
        if (account == null) {
            throw new IllegalArgumentException("No account " + userName);
        }
        return account;
    }

    // ----- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        // Each connection is one request (see relay): the answer says so, so the app opens a new one for its next request.
        exchange.getResponseHeaders().set("Connection", "close");
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            java.util.regex.Matcher type = REQUEST_TYPE.matcher(body);
            synchronized (requests) {
                requests.add(method.equals("POST") && type.find() ? type.group(1) : method + " " + path.substring(1));
            }
            if (path.startsWith("/rest/")) {
                Map<String, String> headers = new LinkedHashMap<>();
                for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                    if (!header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                RestService.Reply reply = rest.handle(new RestService.Call(method, path.substring("/rest/".length()), query, headers, body));
                send(exchange, reply.status, reply.type, reply.body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                byte[] png = media.image(RestService.decode(path.substring("/img/".length())), query);
                if (png == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "No such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", png);
                }
            } else if (path.startsWith("/res/") && path.endsWith(".zip")) {
                byte[] zip = media.resourceZip(RestService.decode(path.substring("/res/".length(), path.length() - ".zip".length())));
                if (zip == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "No such resource".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/zip", zip);
                }
            } else if (method.equals("GET") && (path.startsWith("/issues/") || path.startsWith("/audio/"))) {
                IssueFiles.Reply reply = issueFiles.handle(path, query);
                sendRange(exchange, reply.status, reply.type, reply.body);
            } else if (method.equals("GET") && path.startsWith("/track/")) {
                // A reading tracker's hit (an analytic profile's event URL): counted in the requests.
                send(exchange, 200, "text/plain; charset=utf-8", new byte[0]);
            } else if (method.equals("POST") && (path.endsWith("services") || path.endsWith("DeliveryQueue.ashx"))) {
                send(exchange, 200, "text/xml; charset=utf-8", xml.handle(body).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("Nothing at " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * One connection of the app, handed to the HTTP server: the request line's target is made a valid URI first (the
     * licence URLs the app builds carry '|', which java.net.URI and so the JDK's server refuse, while an HTTP server
     * takes it), and the request asks to close the connection after its answer, so each connection is one request.
     */
    private void relay(java.net.Socket client) {
        try (java.net.Socket app = client; java.net.Socket http = new java.net.Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                byte[] h = head.toByteArray();
                if (h.length >= 4 && h[h.length - 4] == '\r' && h[h.length - 3] == '\n' && h[h.length - 2] == '\r' && h[h.length - 1] == '\n') {
                    break;
                }
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1.name()).split("\r\n");
            StringBuilder request = new StringBuilder();
            for (char c : lines[0].toCharArray()) {
                request.append(c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0 || c == ' ' ? String.valueOf(c) : String.format("%%%02X", (int) c));
            }
            request.append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].toLowerCase(java.util.Locale.ROOT).startsWith("connection:")) {
                    request.append(lines[i]).append("\r\n");
                }
            }
            request.append("Connection: close\r\n\r\n");
            OutputStream toHttp = http.getOutputStream();
            toHttp.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
            toHttp.flush();
            executor.execute(() -> {
                try {
                    in.transferTo(toHttp);
                } catch (IOException e) {
                    // the answer is complete and the connection closed
                }
            });
            http.getInputStream().transferTo(app.getOutputStream());
        } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
            // the app or the stub closed the connection
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Sends a file; a "Range: bytes=N-" request gets the rest from N (206), or 416 when N is past the end. */
    private static void sendRange(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher from = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (status != 200 || from == null || !from.matches()) {
            send(exchange, status, type, bytes);
            return;
        }
        int start = Integer.parseInt(from.group(1));
        if (start >= bytes.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(exchange, 416, type, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (bytes.length - 1) + "/" + bytes.length);
        send(exchange, 206, type, java.util.Arrays.copyOfRange(bytes, start, bytes.length));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    /** Decodes a query string or form body (a=1&b=x%20y); a name without "=" maps to "". */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = RestService.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : RestService.decode(pair.substring(eq + 1));
            // Repeated fields (fileIds) keep the first value.
            map.putIfAbsent(name, value);
        }
        return map;
    }
}
