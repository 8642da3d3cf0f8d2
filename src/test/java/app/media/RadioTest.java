package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;
import app.DraviNoApp;
import app.article.ArticleFragment;
import app.download.Issue;
import app.layout3.OemOrderFragment;
import app.player.RadioFragment;
import app.publications2.PublicationsFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowMediaSessionLink;
import timber.log.Timber;

/**
 * Jobs K1 (the order form's listen button plays the issue's articles on the radio screen, with its controls and the
 * radio notification), K2 (an issue in the library is read aloud by the device's text-to-speech, from the order form's
 * listen button and from the page reader's, the issue opened from My Library; an article, from its screen's listen
 * action) and K3 (a media client browses the titles down to an issue's playable articles, with cover art, and plays
 * one), from Main started through the launcher intent on the service stand-in. The radio plays today's issue (the session's date pattern is
 * an emptied string of the first commit, so it asks for today), so the stand-in's data gives Valle Notizie an issue of
 * today: the two articles of Ticino Sera's latest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port", shadows = {ShadowMediaSessionLink.LinkedSession.class,
        ShadowMediaSessionLink.LinkedController.class, ShadowMediaSessionLink.LinkedTransportControls.class})
public class RadioTest {

    private static final Date TODAY = new Date();
    private static final String FIRST = "New ferry timetable on Lake Lugano";
    private static final String SECOND = "Local club wins the winter derby";

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;
    /** The page reader, where a test opens it. */
    private ActivityController<NewspaperView> reader;
    /** What the app logged as errors (Timber), but the hidden date pattern's fallback to today. */
    private final List<String> errors = new CopyOnWriteArrayList<>();
    private final Timber.Tree errorLog = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority >= android.util.Log.ERROR && !message.contains("Unparseable date")) {
                errors.add(message);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        Timber.plant(errorLog);
        stub = AppDriver.startStub(dataWithTodaysIssue());
        AppDriver.serveBinding(RadioService.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        // The device's player reads the length of the audio file the service sends.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                wavMillis(ReflectionHelpers.getField(source, "dataSource")), 0));
        main = AppDriver.launch();
        // The start's prompts are answered whenever they show while its catalogue is stored.
        AppDriver.idleUntil(() -> {
            for (String answer : new String[] {"Cancel", "Yes"}) {
                if (AppDriver.viewWithText(answer) != null) {
                    AppDriver.tap(answer);
                }
            }
            return DraviNoApp.getExistingInstance().getNewspaperDao().findNewspaper(null, "vano") != null;
        });
    }

    @After
    public void tearDown() throws Exception {
        // The radio's view model ends its session with this test's shadows, not in the next test.
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        AppDriver.idle(2);
        Timber.uproot(errorLog);
        stub.stop();
    }

    @Test
    public void theOrderFormsListenButtonPlaysTheIssueWithItsControlsAndNotification() throws Exception {
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=vano&date=" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(TODAY));
        AppDriver.idleUntil(() -> cidOfForm() != null && form().requireView().findViewById(R.id.toolbar_listen).getVisibility() == View.VISIBLE);
        View listen = form().requireView().findViewById(R.id.toolbar_listen);
        assertEquals(View.VISIBLE, listen.getVisibility());
        errors.clear(); // the radio's own errors from here on (the start's belong to other jobs)
        AppDriver.tap(listen);

        assertTrue(stub.requests().toString(), stub.requests().contains("get-newspaper-radio"));
        RadioFragment radio = AppDriver.find((FragmentActivity) main.get(), RadioFragment.class);
        assertNotNull("the radio screen shows", radio);
        View screen = radio.requireView();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state(radio));
        assertEquals(FIRST + " / Valle Notizie", notification());

        click(screen, R.id.playback_control_play);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state(radio));
        String elapsed = text(screen, R.id.elapsed);
        AppDriver.idle(4);
        assertEquals("a paused article stays where it is", elapsed, text(screen, R.id.elapsed));
        // Back and forward 15 seconds and the seek bar, while paused: playing again shows the new place (and a second played).
        click(screen, R.id.playback_control_rewind15);
        click(screen, R.id.playback_control_skip15);
        click(screen, R.id.playback_control_play);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state(radio));
        assertEquals("0:16", text(screen, R.id.elapsed));
        click(screen, R.id.playback_control_play);
        SeekBar seekBar = screen.findViewById(R.id.radio_playback_progress);
        Shadows.shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3, true);
        AppDriver.idle(2);
        click(screen, R.id.playback_control_play);
        assertEquals("0:04", text(screen, R.id.elapsed));

        click(screen, R.id.playback_control_speed);
        assertEquals(1.5f, radio.getViewModel().getMediaConnection().getPlaybackState().getValue().getPlaybackSpeed(), 0.001f);
        assertEquals(R.drawable.ic_15x, Shadows.shadowOf(((ImageView) screen.findViewById(R.id.playback_control_speed)).getDrawable()).getCreatedFromResId());

        click(screen, R.id.playback_control_next);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.idleUntil(() -> AppDriver.texts(screen).containsAll(Arrays.asList("2/2", SECOND))));
        assertEquals(SECOND + " / Valle Notizie", notification());
        click(screen, R.id.playback_control_prev);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.idleUntil(() -> AppDriver.texts(screen).containsAll(Arrays.asList("1/2", "Cronaca"))));
        assertEquals(FIRST + " / Valle Notizie", notification());
        assertEquals(new ArrayList<String>(), errors);
    }

    @Test
    public void anIssueInTheLibraryIsReadAloudByTheDevicesTextToSpeech() throws Exception {
        downloadTodaysIssue();
        AppDriver.tap(main.get().getString(R.string.catalog_title));
        View hub = AppDriver.find((FragmentActivity) main.get(), PublicationsFragment.class).requireView();
        View filterSheet = hub.findViewById(R.id.filter_view);
        if (filterSheet.getVisibility() == View.VISIBLE) {
            AppDriver.tap(filterSheet.findViewById(R.id.close_icon));
        }
        List<View> covers = new ArrayList<>();
        collect(hub.findViewById(R.id.publications_sections), covers);
        for (int i = 0; i < covers.size() && !"vano".equals(cidOfForm()); i++) {
            if (cidOfForm() != null) {
                main.get().onBackPressed();
                AppDriver.idle();
            }
            AppDriver.tap(covers.get(i));
        }
        int radioRequests = count(stub.requests(), "get-newspaper-radio");
        AppDriver.tap(form().requireView().findViewById(R.id.toolbar_listen));

        assertEquals("the issue on the device is read, not the service's radio", radioRequests, count(stub.requests(), "get-newspaper-radio"));
        assertReadAloud((FragmentActivity) main.get());
    }

    @Test
    public void thePageReadersListenButtonReadsTheOpenIssueAloud() throws Exception {
        downloadTodaysIssue();
        AppDriver.tap("My Library");
        // The issue in My Library, not Valle Notizie's card with its latest issue's date on Home beneath it.
        AppDriver.tap(AppDriver.viewWithText(AppDriver.await((FragmentActivity) main.get(), app.layout3.MyLibraryFragment.class).requireView(),
                new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(TODAY)));
        Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());
        reader = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        NewspaperView pages = reader.get();
        assertTrue(AppDriver.idleUntil(() -> pages.renderView != null && pages.renderView.currentPage != null));
        int radioRequests = count(stub.requests(), "get-newspaper-radio");

        AppDriver.tap(pages.findViewById(R.id.iv_tools_listen));

        assertEquals("the issue on the device is read, not the service's radio", radioRequests, count(stub.requests(), "get-newspaper-radio"));
        assertReadAloud(pages);
    }

    @Test
    public void anArticlesListenActionReadsItAloudThroughTheDevicesTextToSpeech() throws Exception {
        downloadTodaysIssue();
        String derby = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate("vano", TODAY).getIssueId() + "002";
        AppDriver.openLink(main, "laregione://laregione.ch/open?article_id=" + derby);
        ArticleFragment pager = AppDriver.find((FragmentActivity) main.get(), ArticleFragment.class);
        assertNotNull("the article pager shows", pager);
        // On a phone the article's listen action is in the tools' popup (the tool row shows its own on tablets).
        AppDriver.tap(pager.requireView().findViewById(R.id.tools_more_icon));
        app.article.ArticlePagerTest.scrollPopupTo(main.get().getString(R.string.btn_listen));
        AppDriver.tap(main.get().getString(R.string.btn_listen));

        assertEquals(Arrays.asList(SECOND,
                "A crowd of four thousand watched the derby under light snow.",
                "After a goalless first half the home side scored three times in twenty minutes."), spoken(3, 20));
    }

    /**
     * What the device's text-to-speech speaks once it starts: the engine reports each utterance done (silent pauses
     * included) until {@code count} texts are spoken or {@code rounds} reports were made.
     */
    static List<String> spoken(int count, int rounds) throws Exception {
        AppDriver.idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("the device's text-to-speech is used", tts);
        ShadowTextToSpeech speech = Shadows.shadowOf(tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int i = 0; i < rounds && speech.getSpokenTextList().size() < count; i++) {
            speech.getUtteranceProgressListener().onDone("");
            AppDriver.idle(1);
        }
        return speech.getSpokenTextList();
    }

    /** Orders today's Valle Notizie and downloads it (with the app's calls, as in IssueDownloadTest); the device has voices for its languages. */
    private static void downloadTodaysIssue() throws Exception {
        AppDriver.useWifi(true);
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service service = app.getServiceManager().getCurrentService();
        assertTrue(app.component.getIssueFetcher().orderIssue("vano", TODAY, service).blockingGet().isAccessGranted());
        assertTrue(app.getMyLibraryCatalog().sync(service));
        Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate("vano", TODAY);
        issue.startAsync(true);
        AppDriver.idleUntil(() -> issue.getDownloadPercent() >= 100);
        assertTrue(issue.isRadioSupported());
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
    }

    /** The radio screen of {@code activity} reads the issue's two articles through the device's text-to-speech. */
    private static void assertReadAloud(FragmentActivity activity) throws Exception {
        // Read until the second article is read.
        List<String> spoken = spoken(7, 30);
        assertEquals(Arrays.asList(FIRST,
                "The lake shipping company presented its timetable for the coming season on Friday.",
                "From March the boats between Lugano and Morcote leave every thirty minutes, twice as often as this year.",
                "Season tickets keep last year's prices.",
                SECOND,
                "A crowd of four thousand watched the derby under light snow.",
                "After a goalless first half the home side scored three times in twenty minutes."), spoken);
        RadioFragment radio = AppDriver.find(activity, RadioFragment.class);
        assertTrue(AppDriver.texts(radio.requireView()).toString(), AppDriver.texts(radio.requireView()).containsAll(Arrays.asList("2/2", SECOND)));
    }

    @Test
    public void aMediaClientBrowsesTheTitlesToAnIssuesArticlesWithCoverArtAndPlaysOne() throws Exception {
        boolean[] connected = new boolean[1];
        Context context = RuntimeEnvironment.getApplication();
        MediaBrowserCompat browser = new MediaBrowserCompat(context, new ComponentName(context, RadioService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        connected[0] = true;
                    }
                }, null);
        browser.connect();
        AppDriver.idleUntil(() -> connected[0]);
        assertEquals(Arrays.asList("My library", "Top publications", "Important"), titles(children(browser, browser.getRoot())));
        assertEquals(Arrays.asList("Magazines", "Newspapers"), titles(children(browser, MediaTree.ID_TOP_PUBLICATIONS)));
        List<MediaBrowserCompat.MediaItem> newspapers = children(browser, MediaTree.ID_NEWSPAPERS);
        assertEquals(Arrays.asList("Ticino Sera", "Valle Notizie"), titles(newspapers));
        for (MediaBrowserCompat.MediaItem title : newspapers) {
            assertTrue(title.isBrowsable());
            assertNotNull("the cover", title.getDescription().getIconBitmap());
        }
        List<MediaBrowserCompat.MediaItem> articles = children(browser, newspapers.get(1).getMediaId());
        assertEquals(Arrays.asList(FIRST, SECOND), titles(articles));
        assertTrue(articles.get(1).isPlayable());

        MediaControllerCompat controller = new MediaControllerCompat(context, browser.getSessionToken());
        controller.getTransportControls().playFromMediaId(articles.get(1).getMediaId(), null);
        AppDriver.idleUntil(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals(SECOND, controller.getMetadata().getDescription().getTitle().toString());
        assertEquals(SECOND + " / Valle Notizie", notification());

        // Ticino Sera's item is its latest issue (12 December, get-issue-dates), whose articles it lists too.
        assertEquals(Arrays.asList(FIRST, SECOND), titles(children(browser, newspapers.get(0).getMediaId())));
        // Lago Magazine has no issue: its item asks for today's, which the service refuses, and the client is told so.
        assertNull(children(browser, children(browser, MediaTree.ID_MAGAZINES).get(0).getMediaId()));
    }

    @Test
    public void twoMediaClientsAskingForAnIssuesArticlesWhileItLoadsAreBothAnswered() throws Exception {
        MediaBrowserCompat first = connect();
        MediaBrowserCompat second = connect();
        String issue = children(first, MediaTree.ID_NEWSPAPERS).get(1).getMediaId();
        List<List<String>> answers = new CopyOnWriteArrayList<>();
        for (MediaBrowserCompat browser : Arrays.asList(first, second)) {
            browser.subscribe(issue, new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                    answers.add(titles(children));
                }
            });
        }
        AppDriver.idleUntil(() -> answers.size() == 2);
        assertEquals(Arrays.asList(Arrays.asList(FIRST, SECOND), Arrays.asList(FIRST, SECOND)), answers);
    }

    private static MediaBrowserCompat connect() throws Exception {
        boolean[] connected = new boolean[1];
        Context context = RuntimeEnvironment.getApplication();
        MediaBrowserCompat browser = new MediaBrowserCompat(context, new ComponentName(context, RadioService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        connected[0] = true;
                    }
                }, null);
        browser.connect();
        AppDriver.idleUntil(() -> connected[0]);
        return browser;
    }

    /** The stand-in's data, Valle Notizie with an issue of today: the articles of Ticino Sera's latest; Lago Magazine with none. */
    private static File dataWithTodaysIssue() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray titles = data.getAsJsonArray("titles");
        JsonObject issue = titles.get(0).getAsJsonObject().getAsJsonArray("issues").get(0).getAsJsonObject().deepCopy();
        issue.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(TODAY));
        titles.get(1).getAsJsonObject().getAsJsonArray("issues").add(issue);
        titles.get(2).getAsJsonObject().add("issues", new JsonArray());
        File file = File.createTempFile("service", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The length of the WAV file at {@code url}. */
    private static int wavMillis(String url) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] wav = in.readAllBytes();
            return (int) ((wav.length - 44) * 1000L / ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(28));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<MediaBrowserCompat.MediaItem> children(MediaBrowserCompat browser, String parent) throws Exception {
        List<List<MediaBrowserCompat.MediaItem>> answers = new ArrayList<>();
        browser.subscribe(parent, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                answers.add(children);
            }

            @Override
            public void onError(String parentId) {
                answers.add(null);
            }
        });
        AppDriver.idleUntil(() -> !answers.isEmpty());
        assertEquals("one answer for " + parent, 1, answers.size());
        return answers.get(0);
    }

    static List<String> titles(List<MediaBrowserCompat.MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            titles.add(String.valueOf(item.getDescription().getTitle()));
        }
        return titles;
    }

    /** The radio notification's title and text. */
    private static String notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            if (RadioService.CHANNEL_ID.equals(notification.getChannelId())) {
                return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            }
        }
        return null;
    }

    private static int state(RadioFragment radio) {
        return radio.getViewModel().getMediaConnection().getPlaybackState().getValue().getState();
    }

    /** Taps a control of the radio screen and lets a second of playback pass. */
    private static void click(View screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        AppDriver.idle(2);
    }

    private static String text(View screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    private OemOrderFragment form() {
        OemOrderFragment form = AppDriver.find((FragmentActivity) main.get(), OemOrderFragment.class);
        assertNotNull("the order form shows", form);
        return form;
    }

    private String cidOfForm() {
        OemOrderFragment form = AppDriver.find((FragmentActivity) main.get(), OemOrderFragment.class);
        return form == null ? null : form.getCid();
    }

    private static void collect(View view, List<View> covers) {
        if (view instanceof ThumbnailView) {
            covers.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), covers);
            }
        }
    }

    private static int count(List<String> requests, String type) {
        int n = 0;
        for (String request : requests) {
            n += request.equals(type) ? 1 : 0;
        }
        return n;
    }

    /** The length of an article's audio that the service no longer has (a removed file): the fetch gives up, no duration. */
    @Test
    public void theLengthOfAnAudioTheServiceNoLongerHasIsGivenUpOn() throws Exception {
        java.util.concurrent.FutureTask<Object> fetch = new java.util.concurrent.FutureTask<>(
                new app.media2.DurationFetcher(stub.baseUrl() + "audio/removed.wav", 0));
        Thread worker = new Thread(fetch);
        worker.setDaemon(true);
        worker.start();
        assertNull(fetch.get(60, java.util.concurrent.TimeUnit.SECONDS));
    }

    /**
     * On an issue's radio screen a fling up the screen goes on (to the next section), as a fling to the left goes to
     * the next article, and a fling down goes back.
     */
    @Test
    public void aFlingUpTheScreenIsTheUpSwipeAndAFlingDownTheDownSwipe() {
        List<String> swipes = new ArrayList<>();
        app.player.ArticleGestureListener listener = new app.player.ArticleGestureListener(true, null, null,
                () -> { swipes.add("up"); return kotlin.Unit.INSTANCE; }, () -> { swipes.add("down"); return kotlin.Unit.INSTANCE; });
        android.view.MotionEvent end = android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0);
        listener.onFling(null, end, 0f, -2000f);
        listener.onFling(null, end, 0f, 2000f);
        assertEquals(Arrays.asList("up", "down"), swipes);
    }

    /** A media client plays an article of the issue on the device and then another: the first article's voice is let go. */
    @Test
    public void aMediaClientPlayingAnotherArticleLetsTheFirstArticlesPlayerGo() throws Exception {
        downloadTodaysIssue();
        MediaBrowserCompat browser = connect();
        children(browser, browser.getRoot());
        List<MediaBrowserCompat.MediaItem> articles = children(browser, children(browser, MediaTree.ID_NEWSPAPERS).get(1).getMediaId());
        MediaControllerCompat controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(), browser.getSessionToken());
        controller.getTransportControls().playFromMediaId(articles.get(0).getMediaId(), null);
        assertTrue(AppDriver.idleUntil(() -> controller.getMetadata() != null && FIRST.equals(String.valueOf(controller.getMetadata().getDescription().getTitle()))));
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();

        controller.getTransportControls().playFromMediaId(articles.get(1).getMediaId(), null);
        assertTrue(AppDriver.idleUntil(() -> SECOND.equals(String.valueOf(controller.getMetadata().getDescription().getTitle()))));
        assertTrue("the first article's text-to-speech is shut down", Shadows.shadowOf(first).isShutdown());
    }

    /** The radio service, once ended, leaves no receiver of the headphones' unplugging (which pauses its session) behind. */
    @Test
    public void anEndedRadioServiceLeavesNoReceiverOfTheHeadphonesUnpluggingBehind() {
        Intent unplugged = new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        Robolectric.buildService(RadioService.class).create().destroy();
        assertEquals(new ArrayList<>(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(unplugged));
    }

    /** The page reader's radio, closed once it has read the issue, keeps where the listening stopped under the issue's id. */
    @Test
    public void theRadioKeepsWhereAnIssueWasListenedToUnderTheIssuesId() throws Exception {
        thePageReadersListenButtonReadsTheOpenIssueAloud();
        reader.get().onBackPressed();
        String issueId = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate("vano", TODAY).getIssueId();
        String[] stored = new String[1];
        AppDriver.idleUntil(() -> {
            try (android.database.Cursor row = DraviNoApp.getExistingInstance().databaseHelper.getReadableDatabase().rawQuery(
                    "SELECT current_section, current_article FROM newspaper_radio WHERE issue_id=?", new String[] {issueId})) {
                stored[0] = row.moveToFirst() ? row.getString(0) + "/" + row.getString(1) : null;
            }
            return stored[0] != null;
        });
        assertEquals("1/0", stored[0]);
    }
}
