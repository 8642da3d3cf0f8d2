/*
 * Creates a collection and saves two articles into it through RestRequest calls to a local
 * ServiceStub, then reads the collection back through BookmarksFeed. setUp signs in, switches the
 * service manager to laRegione and reads the account's profile id from the stub's state.
 * BookmarksFeed needs that profile id along with the service and the collection. A second test
 * passes an unknown collection id and expects the load to fail.
 */
package app.homefeed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.DraviNoApp;
import app.api.NdRequest;
import app.feed.items.FeedItem;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job H2 (browse bookmarks): a collection's list shows the articles saved into it, the last saved first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class BookmarksFeedTest {

    private static final String FERRY = "tise2026121200000000001001001";
    private static final String DERBY = "tise2026121200000000001001002";

    private ServiceStub stub;
    private Service service;
    private String profileId;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        // Locking the state object keeps this read from overlapping changes made by code that
        // locks the same object.
        synchronized (stub.state()) {
            profileId = stub.state().account("anna@example.org").profileId();
        }
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theCollectionListsItsSavedArticlesLastSavedFirst() {
        Collection lago = collection(post("collections/", "{\"name\":\"Lago\",\"isPublic\":false}"));
        // FERRY is saved before DERBY, so last-saved-first order puts DERBY first below.
        save(FERRY, lago);
        save(DERBY, lago);

        List<FeedItem> items = new BookmarksFeed(service, profileId, lago).loadItems().blockingFirst();
        List<String> ids = new ArrayList<>();
        for (FeedItem item : items) {
            // getRootDisplayName is compared with the ids used when saving.
            ids.add(((app.feed.items.ArticleFeedItem) item).getArticle().getRootDisplayName());
        }
        assertEquals(List.of(DERBY, FERRY), ids);
    }

    @Test
    public void anUnknownCollectionFailsTheLoad() {
        Collection gone = new Collection();
        gone.collectionId = "no-such-collection";
        // The failure reaches the test as a RuntimeException thrown by blockingFirst.
        assertThrows(RuntimeException.class, () -> new BookmarksFeed(service, profileId, gone).loadItems().blockingFirst());
    }

    private void save(String articleId, Collection collection) {
        RestRequest put = new RestRequest(service, "v1/articles/" + articleId + "/collections/");
        // The collections array holds the id of the one target collection.
        put.requestBody = "{\"collections\":[{\"id\":\"" + collection.collectionId + "\"}]}";
        put.put().blockingGet();
    }

    private String post(String path, String body) {
        RestRequest request = new RestRequest(service, path);
        request.requestBody = body;
        // The POST answer is read as a JSON object, and its id field becomes the new collection's
        // id.
        return request.post().blockingGet().getAsJsonObject().get("id").getAsString();
    }

    private static Collection collection(String id) {
        Collection collection = new Collection();
        collection.collectionId = id;
        return collection;
    }
}
