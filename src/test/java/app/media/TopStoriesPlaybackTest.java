/*
 * Checks under Robolectric that a media browser client connected to RadioService can list the
 * top-stories folder and play one of its items, which the session then reads aloud through
 * text-to-speech. setUp starts a stub service on the JSON built by dataWithTopStories, binds
 * RadioService as a media browser service, registers the speech languages and launches the main
 * activity. The test reads folders through children and checks playback through a
 * MediaControllerCompat built from the browser's session token. tearDown disconnects the browser
 * before destroying the activity and stopping the stub.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.media.MediaBrowserServiceCompat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowMediaSessionLink;

/**
 * Job K3 (media-browser catalog), its top stories: from Main started through the launcher intent on the service
 * stand-in, whose "topstories" category holds Ticino Sera, a media client connected to the radio service opens
 * "Important", gets the category feed's stories and plays the second: the device's text-to-speech reads that article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port", shadows = {ShadowMediaSessionLink.LinkedSession.class,
        ShadowMediaSessionLink.LinkedController.class, ShadowMediaSessionLink.LinkedTransportControls.class})
public class TopStoriesPlaybackTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;
    // Set only inside the test, so it stays null if setUp or the test fails before the browser is
    // created.
    private MediaBrowserCompat browser;

    @Before
    public void setUp() throws Exception {
        // The stub serves the edited copy of the data, in which the first title also sits in the
        // "topstories" category.
        stub = AppDriver.startStub(dataWithTopStories());
        AppDriver.serveBinding(RadioService.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        // Both locales are registered with the text-to-speech shadow so that either English or
        // Italian content can be spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
        main = AppDriver.launchWithTheCatalogueStored();
    }

    @After
    public void tearDown() throws Exception {
        // Guards the case where the test never got as far as creating the browser.
        if (browser != null) {
            browser.disconnect();
        }
        main.pause().stop().destroy();
        // Lets pending main-looper work finish after the activity is destroyed and before the stub
        // goes away.
        AppDriver.idle(2);
        stub.stop();
    }

    @Test
    public void aMediaClientPlaysATopStory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; onConnected flips it and idleUntil polls it.
        boolean[] connected = new boolean[1];
        browser = new MediaBrowserCompat(context, new ComponentName(context, RadioService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        connected[0] = true;
                    }
                }, null);
        browser.connect();
        assertTrue(AppDriver.idleUntil(() -> connected[0]));
        // The root's third child must be the "Important" folder, so the new category appears among
        // the root entries.
        assertEquals("Important", RadioTest.titles(children(browser.getRoot())).get(2));

        List<MediaBrowserCompat.MediaItem> stories = children(MediaTree.ID_TOP_STORIES);
        assertNotNull("the stories", stories);
        assertEquals("New ferry timetable on Lake Lugano", String.valueOf(stories.get(0).getDescription().getTitle()));
        assertTrue(stories.get(0).isPlayable());
        // Asked again (a second client view), the folder answers at once.
        assertEquals(RadioTest.titles(stories), RadioTest.titles(children(MediaTree.ID_TOP_STORIES)));

        // The client plays the second story: the session reads that one.
        String second = String.valueOf(stories.get(1).getDescription().getTitle());
        MediaControllerCompat controller = new MediaControllerCompat(context, browser.getSessionToken());
        controller.getTransportControls().playFromMediaId(stories.get(1).getMediaId(), null);
        // Metadata stays null until the session has handled playFromMediaId, so the test waits for
        // it before reading the title.
        assertTrue(AppDriver.idleUntil(() -> controller.getMetadata() != null));
        assertEquals(second, controller.getMetadata().getDescription().getTitle().toString());
        // The spoken lines must be the second story's title followed by the first two sentences of
        // its article body.
        assertEquals(java.util.Arrays.asList("Local club wins the winter derby",
                "A crowd of four thousand watched the derby under light snow.",
                "After a goalless first half the home side scored three times in twenty minutes."), RadioTest.spoken(3, 20));
    }

    // Subscribes to one parent id, idles until a callback arrives, then unsubscribes, so each call
    // yields exactly one snapshot of the folder.
    private List<MediaBrowserCompat.MediaItem> children(String parent) throws Exception {
        List<List<MediaBrowserCompat.MediaItem>> answers = new ArrayList<>();
        MediaBrowserCompat.SubscriptionCallback callback = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                answers.add(children);
            }

            @Override
            public void onError(String parentId) {
                // Recording null on error still counts as an answer, so the caller gets null and
                // the assertNotNull on the stories fails with a message.
                answers.add(null);
            }
        };
        browser.subscribe(parent, callback);
        // The result of idleUntil is not checked here; a missing answer surfaces as a size of 0 in
        // the assertion below.
        AppDriver.idleUntil(() -> !answers.isEmpty());
        browser.unsubscribe(parent, callback);
        // A second onChildrenLoaded arriving before unsubscribe would also fail this check.
        assertEquals("one answer for " + parent, 1, answers.size());
        return answers.get(0);
    }

    /** The stand-in's data with a category "topstories" (the home feed's top stories) that holds Ticino Sera. */
    private static File dataWithTopStories() throws Exception {
        // The path is relative, so the test must run from the project root where the stub data
        // lives.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("categories").add(JsonParser.parseString(
                "{\"id\": \"14\", \"name\": \"topstories\", \"displayName\": \"Top stories\", \"order\": 4}"));
        // Adding the category name to the first title's list puts that title into the new folder.
        data.getAsJsonArray("titles").get(0).getAsJsonObject().getAsJsonArray("categories").add("topstories");
        File file = File.createTempFile("service", ".json");
        // The temporary copy is deleted when the JVM exits, so nothing is left behind across runs.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
