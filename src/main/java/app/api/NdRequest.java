/*
 * Sends XML command requests to a server over HTTP POST and interprets the replies, with static
 * helpers for plain GET fetches, file downloads and server selection. A request is built with a
 * command name. executeRequest fills the template from buildClientInfoXml with the command and the
 * body from buildServiceInfoXml, posts it to the service URL or the selected server, and parses
 * the reply into either a CatalogNode tree or an android.sax element tree. Commands found in
 * replies are queued in the shared static pendingCommands list, which processReloadCommands drains
 * one ReloadCatalog at a time. Connection failures retry through the shared server selector, and
 * nonzero error codes become events or exceptions. The static isInstantApp must be set before the
 * first request is constructed.
 */
package app.api;

import android.net.TrafficStats;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.exception.DeviceLimitException;
import com.evsanor.dravino.android.core.net.exception.ResponseException;
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import app.DraviNoApp;
import app.article3.SharedFlags;
import app.runtime.ProcessHelper;
import app.cache.EventBus;
import app.core.ServiceReachability;
import app.core.ReachabilityTask;
import app.core.ValueHolder;
import app.core.NetworkUtils;
import app.files.IoUtils;
import app.feed.FeedViewHolderFactory;
import app.catalog2.CatalogCache;
import app.catalog2.Language;
import app.config.AppConfig;
import app.config.DeviceId;
import app.download.FlagCounterListener;
import app.download.TextAppenderListener;
import download.TextValueListener;
import di.DefaultProcessHelper;
import strings.ViewInflater;
import events.ServiceErrorEvent;
import events.ServiceDeactivationEvent;
import logging.Logger;
import xml.CatalogNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.ContentHandler;

public final class NdRequest {
    /**
     * Picked once when the class loads, from SharedFlags.ready. resolveServerUrl waits on this
     * object's monitor while it reports running, and uses its translate result for the URL stored
     * under currentServerKey.
     */
    public static final ProcessHelper serverSelector = SharedFlags.ready.get() ? new DefaultProcessHelper(11) : new HostResolver();
    /** The same server selector, under the name the app start reads. */
    public static final ProcessHelper processHelper = serverSelector;
    /**
     * Maps server key to URL. getServerNames lists its keys, and resolveServerUrl reads the entry
     * for currentServerKey.
     */
    public static final HashMap<String, String> serverUrls = new HashMap<>();
    public static String currentServerKey;
    /**
     * Holds commands from replies and is shared by every request. Each access here locks the list
     * itself, since parseResponse adds to it and processReloadCommands removes from it.
     */
    public static final LinkedList pendingCommands = new LinkedList();
    /**
     * Unboxed by the constructor, so it must be set before any request is built. When it is true,
     * construction throws.
     */
    public static Boolean isInstantApp;
    public final String command;
    public final boolean useParsedResponse;
    /**
     * Zero means success: executeRequest only logs and maps error codes when this is nonzero after
     * the reply is parsed.
     */
    public int errorCode;
    public String errorMessage;
    /**
     * When false, buildServiceInfoXml emits only extraContent, and executeRequest skips the
     * enabled check on the service.
     */
    public boolean sendServiceInfo = true;
    /**
     * When false, buildClientInfoXml returns the bare envelope without the client-info block.
     */
    public boolean sendClientInfo = true;
    public final ArrayList<AccountDevice> accountDevices = new ArrayList<>();
    public String deviceToken = null;
    public CatalogNode parsedResponse;
    public CatalogNode response;
    public RootElement rootElement;
    public Element responseElement;
    /**
     * Appended after the service-info XML in every request body, even when service info is left
     * out.
     */
    public String extraContent = "";
    /** Whether a cached answer may be used; the XML requests always go to the server. */
    public boolean useCache = true;

    /**
     * One server-sent command from a reply: its type and the text of its first child element.
     */
    public static final class Command {
        public String data;
        public CommandType type;

        public enum CommandType {
            Alert,
            ReloadCatalog,
            Action
        }

        public Command() {
            this.type = CommandType.Action;
        }

        /**
         * Matches case-insensitively. An empty or unknown name leaves the current type, which
         * starts as Action. For example "RELOAD_CATALOG" and "reloadcatalog" both give
         * ReloadCatalog, while "Reload" stays Action.
         */
        public final void parseType(String name) {
            if (!TextUtils.isEmpty(name)) {
                if ("Alert".equalsIgnoreCase(name)) {
                    this.type = CommandType.Alert;
                } else if ("Action".equalsIgnoreCase(name)) {
                    this.type = CommandType.Action;
                } else if ("reload_catalog".equalsIgnoreCase(name) || "ReloadCatalog".equalsIgnoreCase(name)) {
                    this.type = CommandType.ReloadCatalog;
                }
            }
        }
    }

    /**
     * With returnParsedResponse, the reply is later read into a fresh CatalogNode. Otherwise an
     * android.sax tree rooted at "nd" is set up here, with listeners that receive this request
     * attached to the command, response, error and activation elements, for use by Xml.parse in
     * executeRequest.
     */
    public NdRequest(String command, boolean returnParsedResponse) {
        if (isInstantApp.booleanValue()) {
            throw new RuntimeException("Not supported for instant apps");
        }
        // A null or empty command throws NullPointerException, since throwing null does so.
        if (TextUtils.isEmpty(command)) {
            throw null;
        }
        this.command = command;
        this.useParsedResponse = returnParsedResponse;
        boolean useParsed = this.useParsedResponse;
        // Only one of parsedResponse and rootElement is created, and executeRequest picks its
        // parsing path by the same flag.
        if (useParsed) {
            this.parsedResponse = new CatalogNode();
            return;
        }
        if (!useParsed) {
            this.rootElement = new RootElement("nd");
            Element commandElement = this.rootElement.getChild("command");
            final ValueHolder<String> commandName = new ValueHolder<>();
            commandElement.setStartElementListener(new AccountNameListener(commandName));
            commandElement.getChild("data").setEndTextElementListener(new TextValueListener(commandName, 1));
            this.responseElement = this.rootElement.getChild("response");
            this.responseElement.setStartElementListener(new ProfileTracker(this, 2));
            this.responseElement.getChild("error-code").setEndTextElementListener(new FlagCounterListener(this, 2));
            this.responseElement.getChild("error-message").setEndTextElementListener(new TextAppenderListener(this, 2));
            this.responseElement.getChild("user-activations").getChild("activation").setStartElementListener(new ProfileTracker(this, 1));
            this.responseElement.getChild("user-activations").getChild("user-name").setTextElementListener(new UserNameListener(this));
        }
    }

    public static String escapeText(String name) {
        // Null and empty input come back unchanged; anything else is HTML-encoded, so "a&b"
        // becomes "a&amp;b" before it goes inside an XML element.
        return !TextUtils.isEmpty(name) ? TextUtils.htmlEncode(name) : name;
    }

    /**
     * Uses 30-second connect and read timeouts. An empty endpointUrl makes the server be resolved
     * from the service or the selector.
     */
    public final void execute(Service service, String endpointUrl) throws Exception {
        executeRequest(service, endpointUrl, 30000, 30000);
    }

    /**
     * GETs the URL with redirects followed and 30-second timeouts, and feeds the body to the SAX
     * handler. In debug mode the whole body is first read into a string, logged and then parsed;
     * otherwise it is streamed as UTF-8. Any failure is logged with the URL and rethrown, and once
     * the connection is open, the stream and connection are closed whether parsing succeeds or
     * fails.
     */
    public static void fetchXml(String url, ContentHandler contentHandler) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("GET");
        InputStream stream = null;
        try {
            try {
                stream = connection.getInputStream();
                if (DraviNoApp.getExistingInstance().getUserSettings().isDebugMode()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line breaks, so "<a>\n<b/>" is parsed as "<a><b/>", which
                    // leaves the XML markup intact.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        } else {
                            builder.append(line);
                        }
                    }
                    String content = builder.toString();
                    Logger.LogChannel channel = Logger.DEFAULT;
                    channel.tag("HttpRequestHelper");
                    channel.debug(url + "->\n" + content);
                    Xml.parse(content, contentHandler);
                } else {
                    Xml.parse(stream, Xml.Encoding.UTF_8, contentHandler);
                }
            } catch (Exception e3) {
                String str = "getContent failed from " + url;
                Logger.LogChannel channel2 = Logger.DEFAULT;
                channel2.tag("HttpRequestHelper");
                channel2.error(e3, str);
                throw e3;
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    Logger.error(e2);
                }
            }
            connection.disconnect();
            throw th;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e4) {
                Logger.error(e4);
            }
        }
        connection.disconnect();
    }

    /**
     * Returns true only when the server answers 200 and the body has been copied to targetFile.
     * Any other status, or any throwable, deletes the file and returns false. On success the
     * service, if given, has its lastModified time set.
     */
    public static boolean downloadFile(Service service, File targetFile, String url) {
        InputStream stream = null;
        HttpURLConnection connection = null;
        boolean success = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == 200) {
                stream = connection.getInputStream();
                IoUtils.copyToFile(stream, targetFile.getAbsolutePath());
                if (service != null) {
                    service.lastModified = System.currentTimeMillis();
                }
                success = true;
            }
            if (!success) {
                targetFile.delete();
            }
        } catch (Throwable th) {
            try {
                String str = "downloadContent failed from " + url;
                Logger.LogChannel channel = Logger.DEFAULT;
                channel.tag("HttpRequestHelper");
                channel.error(th, str);
            } finally {
                targetFile.delete();
                IoUtils.closeQuietly(stream);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return success;
        }
        IoUtils.closeQuietly(stream);
        connection.disconnect();
        return success;
    }

    /**
     * A service with a non-empty URL always wins. Otherwise the selector's choice is used, after
     * any running selection finishes.
     */
    public static String resolveServerUrl(Service service) {
        ProcessHelper helper;
        if (service != null && !TextUtils.isEmpty(service.getUrl())) {
            return service.getUrl();
        }
        // Wait until the server selector has finished its current run
        synchronized (serverSelector) {
            // Each wait is capped at 60 seconds and rechecked in the loop. An interrupt is logged
            // but does not stop the waiting, so this leaves the loop only once isRunning is false.
            while (true) {
                helper = serverSelector;
                if (helper.isRunning()) {
                    try {
                        helper.wait(60000L);
                    } catch (InterruptedException e) {
                        Logger.error(e);
                    }
                } else {
                    break;
                }
            }
        }
        return helper.translate(serverUrls.get(currentServerKey));
    }

    /**
     * The array order follows HashMap iteration, not the order in which the servers were added.
     */
    public static String[] getServerNames() {
        String[] res = new String[serverUrls.size()];
        int i = 0;
        Iterator<String> it = serverUrls.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            res[i] = name;
            i++;
        }
        return res;
    }

    /**
     * Works on a snapshot so the lock is not held while scheduling. Only the first ReloadCatalog
     * command is removed and acted on per call: for a queue of Alert, ReloadCatalog,
     * ReloadCatalog, the second entry is removed and the third waits for the next call. Other
     * command types stay queued.
     */
    public static void processReloadCommands(Service service) {
        ArrayList<Command> tmp;
        synchronized (pendingCommands) {
            tmp = new ArrayList<>(pendingCommands);
        }
        for (Command cmd : tmp) {
            if (Command.CommandType.ReloadCatalog.equals(cmd.type)) {
                synchronized (pendingCommands) {
                    pendingCommands.remove(cmd);
                }
                CatalogCache.getOrCreateCatalog(service, false).scheduleUpdate();
                return;
            }
        }
    }

    /**
     * executeRequest retries after connection errors only while this returns true.
     */
    public static synchronized boolean canSwitchServer() {
        return serverSelector.isAvailable();
    }

    /**
     * The service name, user name and activation number pass through escapeText before going
     * between the tags, and the device-id hash code goes in as client-number. extraContent is
     * appended whether or not the service block is built.
     */
    public final String buildServiceInfoXml(Service service) {
        String result;
        if (this.sendServiceInfo && service != null) {
            String serviceName = escapeText(service.getName());
            String userName = escapeText(service.userName);
            String activationNumber = escapeText(service.activationNumber);
            int clientNumber = DraviNoApp.getExistingInstance().deviceId.getDeviceIdHashCode();
            result = androidx.datastore.preferences.protobuf.e_2.k("<service-name>", serviceName, "</service-name><authentication><user-name>", userName, "</user-name><activation-number>") + activationNumber + "</activation-number><client-number>" + clientNumber + "</client-number></authentication>";
        } else {
            result = "";
        }
        return result + this.extraContent;
    }

    /**
     * Returns a String.format template whose two %s slots take the request type and the request
     * body, as filled in by executeRequest.
     */
    public final String buildClientInfoXml() {
        String defaultServiceName = DraviNoApp.getExistingInstance().deviceId.serviceName;
        AppConfig.AppMode appConfig = DraviNoApp.getExistingInstance().getAppConfiguration().appMode;
        if (!this.sendClientInfo) {
            return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
        }
        // In SDK app mode the version element carries the library version, while app-version
        // always carries the app's own version name.
        String version = escapeText(appConfig.isSdkMode ? DraviNoApp.getExistingInstance().deviceId.draviNoVersion : DraviNoApp.getExistingInstance().deviceId.versionName);
        String appVersion = escapeText(DraviNoApp.getExistingInstance().deviceId.versionName);
        String clientSubtype = escapeText(FeedViewHolderFactory.isSdkAtLeastThree() ? "AndroidTablet" : "AndroidPhone");
        String systemManufacturer = escapeText(DraviNoApp.getExistingInstance().deviceId.manufacturer);
        String systemModel = escapeText(DraviNoApp.getExistingInstance().deviceId.model);
        String systemPlatform = escapeText(DraviNoApp.getExistingInstance().deviceId.osVersion);
        String installKey = escapeText(DraviNoApp.getExistingInstance().deviceId.getAffiliation());
        String clientLocaleLanguage = escapeText(Language.normalizeLanguageCode(Locale.getDefault().getLanguage()));
        String clientLocaleCountry = escapeText(Locale.getDefault().getCountry());
        String clientLocaleVariant = escapeText(Locale.getDefault().getVariant());
        String applicationId = escapeText(DraviNoApp.getExistingInstance().appContext.getPackageName());
        String defaultServiceName2 = escapeText(defaultServiceName);
        // The push id is escaped like the other fields before going into device-token.
        String deviceToken = escapeText(DraviNoApp.getExistingInstance().getUserSettings().getPushId());
        StringBuilder s = androidx.datastore.preferences.protobuf.e_2.k("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software><version>", version, "</version><app-version>", appVersion, "</app-version><client-type>PC</client-type><client-subtype>");
        ViewInflater.appendAll(s, clientSubtype, "</client-subtype><system-manufacturer>", systemManufacturer, "</system-manufacturer><system-model>");
        ViewInflater.appendAll(s, systemModel, "</system-model><system-platform>", systemPlatform, "</system-platform><installkey1>");
        ViewInflater.appendAll(s, installKey, "</installkey1><client-locale-language>", clientLocaleLanguage, "</client-locale-language><client-locale-country>");
        ViewInflater.appendAll(s, clientLocaleCountry, "</client-locale-country><client-locale-variant>", clientLocaleVariant, "</client-locale-variant><application-id>");
        ViewInflater.appendAll(s, applicationId, "</application-id><default-service-name>", defaultServiceName2, "</default-service-name><device-token>");
        return androidx.car.app.model.a_2.d(s, deviceToken, "</device-token></client-info><request id='0' type='%s'>%s</request></nd>");
    }

    /**
     * Walks only the top-level children of the parsed reply. A command element needs at least one
     * child, since its data is read from the first. A response element sets response, and a
     * non-numeric error-code makes Integer.parseInt throw NumberFormatException. If several
     * response elements arrive, the last one wins.
     */
    public final void parseResponse() {
        Iterator<CatalogNode> it = this.parsedResponse.children.iterator();
        while (it.hasNext()) {
            CatalogNode e = it.next();
            if (e.name.equals("command")) {
                Command cmd = new Command();
                cmd.parseType(e.getAttribute("name"));
                cmd.data = e.children.get(0).text;
                synchronized (pendingCommands) {
                    pendingCommands.add(cmd);
                }
            } else if (e.name.equals("response")) {
                this.response = e;
                if (this.response.childrenByName.containsKey("error-code")) {
                    this.errorCode = Integer.parseInt(this.response.getChild("error-code").text);
                }
                if (this.response.childrenByName.containsKey("error-message")) {
                    this.errorMessage = this.response.getChild("error-message").text;
                }
            }
        }
    }

    /**
     * The steps run in this order: connectivity and service checks, URL resolution, POST of the
     * formatted XML, parsing of the reply, service bookkeeping, and finally error-code handling
     * and queued reload commands. The last two run only after the connection is closed.
     */
    public final void executeRequest(Service service, String endpointUrl, int connectTimeout, int readTimeout) throws Exception {
        String command = this.command;
        // Tags this thread's sockets with 1 for TrafficStats accounting.
        TrafficStats.setThreadStatsTag(1);
        if (!NetworkUtils.isConnected()) {
            throw new IOException("No network connection");
        }
        // With service info on, a disabled service is refused before any connection is made.
        if (this.sendServiceInfo && service != null && !service.enabled) {
            throw new IllegalArgumentException("Service is not valid");
        }
        String url = TextUtils.isEmpty(endpointUrl) ? resolveServerUrl(service) : endpointUrl;
        URL u = new URL(url);
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) u.openConnection();
            // Each request is a fresh POST, so no cached answer is used.
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setDoOutput(true);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            DeviceId deviceId = DraviNoApp.getExistingInstance().deviceId;
            String ua = deviceId != null ? DraviNoApp.getExistingInstance().deviceId.userAgent : "";
            connection.setRequestProperty("User-Agent", ua);
            // The writer is closed, which flushes the body, before getInputStream sends the
            // request and waits for the reply.
            try (OutputStream out = connection.getOutputStream();
                 OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8")) {
                // The command becomes the request type attribute, and the service XML becomes the
                // request body.
                String request = String.format(buildClientInfoXml(), command, buildServiceInfoXml(service));
                writer.write(request);
            }
            // The request body carries credentials, so only the target is logged
            Logger.LogChannel channel = Logger.DEFAULT;
            channel.tag("HttpRequestHelper");
            channel.debug(command + "@" + url + " [RQ]");
            long now = System.currentTimeMillis();
            in = connection.getInputStream();
            // Only "get-titles" outside debug mode is parsed straight from the stream. Every other
            // case reads the whole body first, so it can be logged with the elapsed time and the
            // "wc" response header.
            if ("get-titles".equals(command) && !DraviNoApp.getExistingInstance().getUserSettings().isDebugMode()) {
                if (this.useParsedResponse) {
                    this.parsedResponse.parseReader(new InputStreamReader(in));
                    parseResponse();
                } else {
                    Xml.parse(in, Xml.Encoding.UTF_8, this.rootElement.getContentHandler());
                }
            } else {
                String content;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        } else {
                            builder.append(line);
                        }
                    }
                    content = builder.toString();
                }
                Logger.LogChannel channel2 = Logger.DEFAULT;
                channel2.tag("HttpRequestHelper");
                channel2.info(command + "@" + url + " (wc:" + String.valueOf(connection.getHeaderFields().get("wc")) + "), " + (System.currentTimeMillis() - now) + "ms, [RS]: " + content);
                if (this.useParsedResponse) {
                    this.parsedResponse.parseString(content);
                    parseResponse();
                } else {
                    Xml.parse(content, this.rootElement.getContentHandler());
                }
            }
            // Reached only after the reply has parsed without throwing.
            if (service != null) {
                service.lastModified = System.currentTimeMillis();
            }
            if (service != null) {
                // The service ends up enabled in both branches. Only when there is no error code,
                // the service was disabled and service info was sent is its last check time reset
                // to 0 and a new reachability task queued.
                if (this.errorCode != 0 || service.enabled || !this.sendServiceInfo) {
                    service.enabled = true;
                } else {
                    service.enabled = true;
                    ServiceReachability reachability = DraviNoApp.getExistingInstance().getServiceReachability();
                    reachability.lastCheckTime = 0L;
                    if (DraviNoApp.getExistingInstance() != null) {
                        reachability.worker.submit(new ReachabilityTask(reachability, true));
                    }
                }
            }
        } catch (SocketTimeoutException | SSLException | ConnectException e) {
            // Connection problems: retry on another server unless a fixed endpoint was requested
            Logger.error(e);
            // A caller-given endpoint, or no other server to switch to, rethrows the error
            // unchanged.
            if (!TextUtils.isEmpty(endpointUrl) || !canSwitchServer()) {
                throw e;
            }
            Logger.LogChannel channel5 = Logger.DEFAULT;
            channel5.tag("HttpRequestHelper");
            channel5.warn("Switching server to " + serverSelector.translate(serverUrls.get(currentServerKey)) + ", Reason: " + e.getMessage());
            // Retries by calling itself with the same arguments, so resolveServerUrl runs again.
            // The recursion continues while connection errors repeat and canSwitchServer stays
            // true.
            executeRequest(service, endpointUrl, connectTimeout, readTimeout);
            return;
        } catch (FileNotFoundException e) {
            Logger.LogChannel channel4 = Logger.DEFAULT;
            channel4.tag("HttpRequestHelper");
            channel4.error(command + "@" + url + " (wc:" + String.valueOf(connection.getHeaderFields().get("wc")) + "), [RS]: " + connection.getResponseCode() + "\n" + IoUtils.readStreamToString(connection.getErrorStream()).toString());
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // For a non-primary service, codes 203, 204 and 206 post a ServiceErrorEvent, handle
        // queued reload commands and return without throwing. Otherwise 204 posts a deactivation
        // event without throwing, 201 and 202 raise DeviceLimitException with the collected
        // devices and token, and any other code raises ResponseException. For example, code 204 on
        // a primary service posts ServiceDeactivationEvent and still reaches
        // processReloadCommands.
        if (this.errorCode != 0) {
            Logger.LogChannel channel3 = Logger.DEFAULT;
            channel3.tag("HttpRequestHelper");
            channel3.error(this.errorMessage + " (" + this.errorCode + ") on " + command);
            if (service != null && !service.isPrimary()) {
                int code = this.errorCode;
                if (code == 203 || code == 204 || code == 206) {
                    EventBus.INSTANCE.accept(new ServiceErrorEvent(service));
                    processReloadCommands(service);
                    return;
                }
            }
            int i2 = this.errorCode;
            if (i2 == 204) {
                if (service != null) {
                    EventBus.INSTANCE.accept(new ServiceDeactivationEvent(service));
                }
            } else if (i2 != 201 && i2 != 202) {
                throw new ResponseException(this.errorCode, this.errorMessage);
            } else {
                throw new DeviceLimitException(this.errorCode, this.errorMessage, this.accountDevices, this.deviceToken);
            }
        }
        // Runs after a reply that raised no exception, so a queued ReloadCatalog command schedules
        // a catalog update.
        processReloadCommands(service);
    }
}
