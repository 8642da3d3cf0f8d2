/*
 * Drives the full app on a stub service. The signed-in account owns two private collections, each
 * holding one story. One test opens the home feed, taps the stories section's menu icon to show
 * the collections picker, picks one collection, and checks that only its story is shown. The other
 * opens a channel link carrying a collection's bookmarkId. It checks that BookmarksFragment shows
 * that collection's story and not the other, and that the stub received a request for exactly that
 * collection's items. setUp creates the collections through RestRequest before each launch.
 * tearDown takes the activity through its lifecycle before stopping the stub.
 */
package app.collection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.catalog2.CatalogCache;
import app.config.AppConfig;
import app.collections.CollectionsDialogFragment;
import app.homefeed.BookmarksFragment;
import app.publications2.PublicationsHubTest;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import feed.HomeFragment;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs B4 and H2 (a reader's own collection): the home's collections picker opens the chosen collection's stories, and
 * the channel link with a bookmarkId opens that collection's stories, not every bookmark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class ReadersCollectionsTest {

    /**
     * Article ids in the stub's catalogue. FERRY's story is titled "New ferry timetable on Lake
     * Lugano" and DERBY's is titled "Local club wins the winter derby".
     */
    private static final String FERRY = "tise2026121200000000001001001";
    private static final String DERBY = "tise2026121200000000001001002";

    private ServiceStub stub;
    private Service service;
    private ActivityController<? extends Activity> main;
    private String lago;

    @Before
    public void setUp() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        stub = AppDriver.startStub();
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        // Switches the app to the named service after signing in, so the REST calls below and the
        // launched app use it.
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        // Two collections of her own: the derby story in one, the ferry story in the other.
        save(DERBY, collection("Gite in montagna"));
        // Only this id is kept, because the link test names this collection in its URL.
        lago = collection("Lago");
        save(FERRY, lago);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        stub.stop();
    }

    @Test
    public void theHomesPickerOpensTheChosenCollectionsStories() throws Exception {
        // Set before launch, so the home screen is built for the Channel news feed API.
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.newsFeedApi = AppConfig.NewsFeedApi.Channel;
        main = AppDriver.launch();
        FragmentActivity activity = (FragmentActivity) main.get();
        PublicationsHubTest.openHome(activity, HomeFragment.class);
        View[] menu = new View[1];  // the stories section's header shows once the home's stories have loaded
        // The lambda can only write to an array element, so the array carries the found icon out
        // of the wait.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> (menu[0] = menuIn(AppDriver.find(activity, HomeFragment.class).requireView())) != null));
        AppDriver.tap(menu[0]);
        // Waits until the picker dialog is shown and lists both collection names.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.find(activity, CollectionsDialogFragment.class) != null
                && AppDriver.texts(AppDriver.find(activity, CollectionsDialogFragment.class).requireView()).containsAll(List.of("Gite in montagna", "Lago"))));

        PublicationsHubTest.tapIn(AppDriver.find(activity, CollectionsDialogFragment.class).requireView(), "Gite in montagna");
        // Waits for the collection screen to show the derby story. Its view may not exist yet,
        // hence the null checks.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> {
            CollectionFragment shown = AppDriver.find(activity, CollectionFragment.class);
            return shown != null && shown.getView() != null && AppDriver.texts(shown.getView()).contains("Local club wins the winter derby");
        }));
        // The ferry story is in the other collection, so the chosen collection's screen must not
        // show it.
        assertFalse(AppDriver.texts(AppDriver.find(activity, CollectionFragment.class).requireView()).contains("New ferry timetable on Lake Lugano"));
    }

    @Test
    public void theChannelLinkOpensTheStoriesOfTheCollectionItNames() throws Exception {
        main = AppDriver.launch();
        // The bookmarkId parameter names the collection to open.
        AppDriver.openLink(main, "laregione://laregione.ch/channel?bookmarkId=" + lago);
        BookmarksFragment bookmarks = AppDriver.await((FragmentActivity) main.get(), BookmarksFragment.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(bookmarks.requireView()).contains("New ferry timetable on Lake Lugano")));
        // The pattern accepts any user id in the path, but only this collection's items endpoint.
        assertTrue(stub.requests().toString(), stub.requests().stream().anyMatch(r -> r.matches("GET rest/users/[^/]+/collections/" + lago + "/items")));
        // This story is only in the other collection. If it appeared, the screen would be showing
        // more than the linked collection.
        assertFalse(AppDriver.texts(bookmarks.requireView()).contains("Local club wins the winter derby"));
    }

    /** Creates her collection {@code name} at the service; its id. */
    private String collection(String name) {
        // Sent through the app's own RestRequest, so it goes to the signed-in service with that
        // account's credentials.
        RestRequest create = new RestRequest(service, "collections/");
        create.requestBody = "{\"name\":\"" + name + "\",\"isPublic\":false}";
        // Blocks until the response arrives, then reads the new collection's id from the returned
        // JSON.
        return create.post().blockingGet().getAsJsonObject().get("id").getAsString();
    }

    private void save(String articleId, String collectionId) {
        // Puts the article into the one collection named in the body.
        RestRequest keep = new RestRequest(service, "v1/articles/" + articleId + "/collections/");
        keep.requestBody = "{\"collections\":[{\"id\":\"" + collectionId + "\"}]}";
        keep.put().blockingGet();
    }

    /** The menu icon of the home's stories section, which opens the collections picker; null until it shows. */
    private static View menuIn(View view) {
        // A hidden view and everything under it are skipped, so an icon that exists but is not
        // shown yet counts as not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches on id alone plus a click listener. Another clickable view with the same id
        // earlier in the tree would be returned instead.
        if (view.getId() == R.id.image && view.hasOnClickListeners()) {
            return view;
        }
        // Depth-first in child order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
