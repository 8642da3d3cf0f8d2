package testsupport;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import app.DraviNoApp;
import app.api.NdRequest;
import app.article4.ArticleParser;
import app.auth2.DeviceAuthController;
import app.auth2.ServiceRegistrationTask;
import app.cache.SingletonCache;
import app.catalog2.CatalogCache;
import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import app.layout4.Article;
import com.evsanor.dravino.android.core.net.RestRequest;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import servicestub.ServiceStub;

/**
 * Drives the program as its user does, for the jobs' tests: the service stand-in on this machine, Main started through
 * the launcher intent, the main looper idled while background work runs, and the texts and views of every window.
 */
public final class AppDriver {

    /** The activities {@link #launch()} started in this test, which {@link #closeLaunched()} closes. */
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    private AppDriver() {
    }

    /**
     * Closes (destroys) the activities {@link #launch()} started that are still open, as the host does when the reader
     * leaves: their screens' subscriptions to the app's process-wide event bus end with them, so they send no requests
     * into a later test's service. Run after each test (TestDraviNoApp.afterTest).
     */
    public static void closeLaunched() {
        for (ActivityController<? extends Activity> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.close();
            }
        }
        launched.clear();
    }

    /** Closes the activity of {@code controller}, which the test started itself, after the test as those launch() starts. */
    public static <T extends Activity> ActivityController<T> closedAfterTheTest(ActivityController<T> controller) {
        launched.add(controller);
        return controller;
    }

    /**
     * Starts the service stand-in and points the app's XML client at it (the README's way). The service's answers the
     * app caches by service name (image and thumbnail hosts) are dropped, since an earlier test's stand-in gave them,
     * and so are the catalogue updaters of earlier tests' services (a start waits for a catalogue they never store).
     */
    public static ServiceStub startStub() throws Exception {
        return startStub(null);
    }

    /** As {@link #startStub()}, serving {@code data} (a service.json of the test's own) when it is not null. */
    public static ServiceStub startStub(File data) throws Exception {
        synchronized (SingletonCache.class) {
            SingletonCache.instances.clear();
        }
        CatalogCache.catalogs.clear();
        ServiceStub stub = data == null ? ServiceStub.start(0) : ServiceStub.start(0, data);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        return stub;
    }

    /**
     * A copy of the stand-in's data (stubs/servicestub/data/service.json) whose service answers with the name the app
     * asks for (R.string.service_name), as the real one does; for ServiceStub.start(port, data).
     */
    public static File serviceDataUnderTheAppsServiceName() throws IOException {
        String data = new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()),
                StandardCharsets.UTF_8).replace("\"name\": \"laRegione\"",
                "\"name\": \"" + DraviNoApp.getExistingInstance().deviceId.serviceName + "\"");
        File file = File.createTempFile("service", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Signs {@code user} in to the service "laRegione" with {@code password} from the device "Phone", as the sign-in
     * form's task does (ServiceRegistrationTask, no service replaced), on the calling thread; the signed-in service.
     */
    public static com.evsanor.dravino.android.core.Service signIn(String user, String password) throws Exception {
        return new ServiceRegistrationTask(new DeviceAuthController(RuntimeEnvironment.getApplication(), false),
                null, "laRegione", user, password, "Phone").call();
    }

    /**
     * Activates {@code user}'s account with {@code password} for the service {@code serviceName} on the stand-in, as the
     * client {@code clientNumber} (universal-register posted to {@code stub} outside the app); the activation number.
     */
    public static String activateAccount(ServiceStub stub, String serviceName, String clientNumber, String user, String password)
            throws Exception {
        String answer = post(stub.xmlUrl(), "text/xml", "<nd><request type=\"universal-register\"><authentication><user-name>" + user
                + "</user-name><user-password>" + password + "</user-password><client-number>" + clientNumber
                + "</client-number></authentication><service-name>" + serviceName + "</service-name></request></nd>");
        Matcher matcher = Pattern.compile("<activation-number>([^<]+)</activation-number>").matcher(answer);
        if (!matcher.find()) {
            throw new AssertionError(answer);
        }
        return matcher.group(1);
    }

    /** Posts {@code body} to {@code url} as {@code contentType} from outside the app; the answer's text. */
    public static String post(String url, String contentType, String body) throws Exception {
        return post(null, url, contentType, body);
    }

    /**
     * Posts {@code body} to {@code url} as {@code contentType} from outside the app, as the activation {@code caller}
     * when given (the stand-in serves no REST caller it can't identify); the answer's text.
     */
    public static String post(String caller, String url, String contentType, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        if (caller != null) {
            connection.setRequestProperty("X-Activation-Number", caller);
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The article {@code articleId} as {@code service} gives it (social/get), read as the app reads it. */
    public static Article article(com.evsanor.dravino.android.core.Service service, String articleId) {
        RestRequest get = new RestRequest(service, "social/get");
        get.addQueryParam("id", articleId);
        return ArticleParser.parseArticle(get.get().blockingGet().getAsJsonObject());
    }

    /** The first answer of {@code items}, whose work ends on the main looper, which the calling thread idles; fails on an error. */
    public static <T> T firstAnswer(Observable<T> items) throws Exception {
        TestObserver<T> observer = items.test();
        idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** The titles of the articles {@code items} lists (each an article). */
    public static List<String> articleTitles(List<FeedItem> items) {
        List<String> titles = new ArrayList<>();
        for (FeedItem item : items) {
            titles.add(((ArticleFeedItem) item).article.getTitle(true).text);
        }
        return titles;
    }

    /** Signs {@code user} in as {@link #signIn} does and makes that service the app's selected one; the signed-in service. */
    public static com.evsanor.dravino.android.core.Service signInAndSelect(String user, String password) throws Exception {
        com.evsanor.dravino.android.core.Service service = signIn(user, password);
        DraviNoApp.getExistingInstance().getServiceManager().setSelectedService(service);
        return service;
    }

    /** Starts the launcher activity through the launcher intent, as the host does (TestDraviNoApp serves its bound DownloadService), and lets the start-up run. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) {
            // What the manifest's androidx.startup provider does, which Robolectric doesn't run.
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        intent.setClassName(context, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        idle();
        return controller;
    }

    /**
     * Starts Main as {@link #launch()} does, answers the start's own prompts ("Cancel", "Yes") whenever they show (the
     * start goes on to the catalogue once its storage question is answered), and lets the service's catalogue be stored
     * (get-titles: its title "tise", idling at most 20 s) before the reader goes on.
     */
    public static ActivityController<? extends Activity> launchWithTheCatalogueStored() throws Exception {
        ActivityController<? extends Activity> main = launch();
        idleUntil(() -> {
            for (String answer : new String[] {"Cancel", "Yes"}) {
                if (viewWithText(answer) != null) {
                    tap(answer);
                }
            }
            return DraviNoApp.getExistingInstance().getNewspaperDao().findNewspaper(null, "tise") != null;
        });
        return main;
    }

    /** Whether the start's storage question ("No memory card is available. Store issues in the internal memory?") shows. */
    public static boolean storageQuestionShows() throws Exception {
        return texts().stream().anyMatch(text -> text.startsWith("No memory card is available"));
    }

    /**
     * Answers the start's storage question "Yes" once it shows: the start asks it when the device's registration at the
     * service ends, which on a busy machine may be well after Main showed its first screen. Fails if it doesn't show.
     */
    public static void answerTheStorageQuestion() throws Exception {
        if (!idleUntil(AppDriver::storageQuestionShows)) {
            throw new AssertionError("The storage question did not show: " + texts());
        }
        tap("Yes");
    }

    /** Answers the storage question "Yes" if it shows now: for the waits of a test during which the start may ask it. */
    public static void answerTheStorageQuestionIfShown() throws Exception {
        if (storageQuestionShows()) {
            tap("Yes");
        }
    }

    /** Starts Main as {@link #launch()} does and hands it the link to the article {@code articleId} (?article_id=). */
    public static ActivityController<? extends Activity> launchOnArticle(String articleId) throws Exception {
        ActivityController<? extends Activity> main = launch();
        openLink(main, "laregione://laregione.ch/open?article_id=" + articleId);
        return main;
    }

    /** Hands the running {@code main} the link {@code uri} (a view intent, as the host hands a tapped link), then idles. */
    public static void openLink(ActivityController<? extends Activity> main, String uri) throws Exception {
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        idle();
    }

    /**
     * Lets the app bind its own service {@code type} as the host would: Robolectric creates no service for bindService
     * (the connection gets no binder), so the binder handed to whoever binds {@code type} creates the service (onCreate,
     * onBind) when the client first uses it.
     */
    public static <T extends Service> void serveBinding(Class<T> type) {
        serveBinding(type, null);
    }

    /** As {@link #serveBinding(Class)}, for clients that bind with {@code action} (a media browser binds with its service interface). */
    public static <T extends Service> void serveBinding(Class<T> type, String action) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, type).setAction(action);
        IBinder[] bound = new IBinder[1];
        List<Service> made = new ArrayList<>(1);
        IBinder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // One service, as the host makes one: its onCreate runs the main looper, where another client's
                // connection may ask for the service before this call has its binder.
                if (made.isEmpty()) {
                    org.robolectric.android.controller.ServiceController<T> service = Robolectric.buildService(type, intent);
                    made.add(service.get());
                    service.create();
                }
                if (bound[0] == null) {
                    bound[0] = made.get(0).onBind(intent);
                }
                return bound[0].queryLocalInterface(descriptor);
            }
        };
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(context, type), binder);
    }

    /**
     * Puts the device on Wi-Fi ({@code true}) or on mobile data: Robolectric's default network is mobile data, where the
     * app's default "Wi-Fi only" setting holds downloads back.
     */
    public static void useWifi(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(wifi ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Runs the main looper's due work while background threads answer, {@code rounds} times. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    public static void idle() throws InterruptedException {
        idle(20);
    }

    /** The first added fragment of {@code type} in the activity, its children's managers searched too; null if none. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The added fragment of {@code type} in the activity, once it is there (idling, at most 20 s); fails if none. */
    public static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) throws Exception {
        if (!idleUntil(() -> find(activity, type) != null)) {
            throw new AssertionError("No " + type.getSimpleName() + " on " + texts());
        }
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The root views of every window on the screen, the activities' first, the dialogs and popups over them after. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field roots = global.getDeclaredField("mViews");
        roots.setAccessible(true);
        return new ArrayList<>((List<View>) roots.get(instance));
    }

    /** The texts the shown views of every window show, in order. */
    public static List<String> texts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts, null, null);
        }
        return texts;
    }

    /** The texts the shown views under {@code root} show, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null, null);
        return texts;
    }

    /** The shown view of any window, the topmost first, whose text is {@code text}; null if none. */
    public static View viewWithText(String text) throws Exception {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(windows.get(i), null, text, found);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /**
     * The first shown view under {@code root} whose text is {@code text}, once it shows (idling, at most 20 s); fails
     * if none. For a text that shows on several screens at once, such as a tab under the one on top.
     */
    public static View viewWithText(View root, String text) throws Exception {
        List<View> found = new ArrayList<>();
        if (!idleUntil(() -> {
            found.clear();
            collect(root, null, text, found);
            return !found.isEmpty();
        })) {
            throw new AssertionError("Nothing shows \"" + text + "\" on " + texts(root));
        }
        return found.get(0);
    }

    /** The shown view of any window, the topmost first, whose id is {@code id}; fails if none. */
    public static View viewWithId(int id) throws Exception {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("No view " + id + " on " + texts());
    }

    /** The tab of {@code activity}'s navigation bar that shows {@code text} (a text that may show on the screen above it too). */
    public static View navigationTab(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(ch.laregione.app.R.id.navigation_bar).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Taps the shown view with {@code text} (or its nearest clickable parent), once it shows, then idles. */
    public static void tap(String text) throws Exception {
        View[] view = new View[1];
        if (!idleUntil(() -> (view[0] = viewWithText(text)) != null)) {
            throw new AssertionError("Nothing shows \"" + text + "\" on " + texts());
        }
        tap(view[0]);
    }

    /**
     * What the app asks its service on its own schedule, whatever step runs: the services' reachability check, the
     * banners asked for whenever a service changes, the title lists' latest-read refresh, the signed-in account's
     * profile (subscription state) refresh, the catalogue's refresh once it is stale or its service changed, and its
     * titles' latest issues beside it (get-issue-dates for no title).
     */
    private static final List<String> BACKGROUND_REQUESTS = List.of("ping", "get-google-ads-banners", "GET rest/user/getlatestreadissues",
            "get-user-profile", "get-titles", "get-issue-dates");

    /**
     * The requests {@code stub} got from position {@code from} on (note stub.requests().size() before a step), once
     * {@code awaited} is among them (idling, at most 20 s) and the step's other work has run: what the step sent. The
     * app's own background requests (see above) are left out.
     */
    public static List<String> requestsSince(ServiceStub stub, int from, String awaited) throws Exception {
        if (idleUntil(() -> stub.requests().subList(from, stub.requests().size()).contains(awaited))) {
            idle();
        }
        List<String> requests = stub.requests();
        List<String> sent = new ArrayList<>(requests.subList(from, requests.size()));
        sent.removeAll(BACKGROUND_REQUESTS);
        return sent;
    }

    /** What {@link #idleUntil} waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Idles until {@code condition} holds (background work, such as the stand-in's answers, takes its time on a busy
     * machine), for at most 20 seconds; whether it came to hold.
     */
    public static boolean idleUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(1);
        }
        return true;
    }

    /** Taps {@code view} (or its nearest clickable parent), then idles. */
    public static void tap(View view) throws Exception {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    private static void collect(View view, List<String> texts, String wanted, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            if (texts != null) {
                texts.add(text);
            }
            if (text.equals(wanted)) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, wanted, found);
            }
        }
    }
}
