/*
 * Runs CollectionRepository against a stub service with no app sign-in. annasService activates an
 * account on the stub and builds a Service whose REST calls go there. setUp creates two
 * collections for it over raw HTTP, one private and one public. The test puts the article into
 * both with a raw PUT. It then reads them back with fetchArticleCollections and checks the order
 * and fields. Finally it calls loadArticleCollections with an empty set and checks that both
 * stored collections no longer hold any article. The stored helper finds a collection by id across
 * every owner in the stub's state.
 */
package app.collections.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.layout4.Article;
import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import servicestub.StubState;
import testsupport.AppDriver;

/** Job H1 (bookmark into collections): the article's collections are read from the service, and an empty choice takes it out of all of them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRepositoryTest {

    /**
     * An article id in the stub's catalogue.
     */
    private static final String ARTICLE = "tise2026121200000000001001001";

    private ServiceStub stub;
    private Service service;
    private String lago;
    private String sport;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        service = annasService(stub);
        // Created directly on the stub. The ids in the JSON replies are what the test puts the
        // article into.
        lago = idOf(AppDriver.post(service.activationNumber, stub.restUrl() + "collections/", "application/json", "{\"name\":\"Lago\",\"isPublic\":false}"));
        sport = idOf(AppDriver.post(service.activationNumber, stub.restUrl() + "collections/", "application/json", "{\"name\":\"Sport\",\"isPublic\":true}"));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Anna's account activated on {@code stub} (client T4), and the service "laRegione" whose REST calls go there. */
    static Service annasService(ServiceStub stub) throws Exception {
        Service service = new Service();
        service.activationNumber = AppDriver.activateAccount(stub, "laRegione", "T4", "anna@example.org", "lettura-anna");
        service.name = "laRegione";
        // The REST base URL is taken from onlineViewUrl, so pointing it at the stub sends the
        // repository's calls there.
        service.onlineViewUrl = stub.restUrl();
        return service;
    }

    @Test
    public void theArticleShowsItsCollectionsAndAnEmptyChoiceTakesItOutOfAll() throws Exception {
        // The body lists both collections, private one first.
        put(service.activationNumber, stub.restUrl() + "v1/articles/" + ARTICLE + "/collections/", "{\"collections\":[{\"id\":\"" + lago + "\"},{\"id\":\"" + sport + "\"}]}");
        // The reply's "collections" array keeps the order used in the PUT: the private collection
        // first, the public one second.
        JsonArray holding = CollectionRepository.fetchArticleCollections(service, ARTICLE).blockingGet()
                .getAsJsonObject().getAsJsonArray("collections");
        assertEquals(2, holding.size());
        assertEquals(lago, holding.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("Sport", holding.get(1).getAsJsonObject().get("name").getAsString());

        Article article = AppDriver.article(service, ARTICLE);
        // An empty set is the new choice. Once the Completable finishes, the stub must have taken
        // the article out of every collection.
        CollectionRepository.loadArticleCollections(service, article, new HashSet<>()).blockingAwait();
        assertTrue(stored(lago).articleIds.isEmpty());
        assertTrue(stored(sport).articleIds.isEmpty());
    }

    /**
     * Searches every owner's collections, because the test does not know which owner key the stub
     * filed them under.
     */
    private StubState.CollectionData stored(String id) {
        for (StubState.Owner owner : stub.state().owners.values()) {
            if (owner.collections.containsKey(id)) {
                return owner.collections.get(id);
            }
        }
        throw new AssertionError("no collection " + id);
    }

    private static String idOf(String json) {
        return JsonParser.parseString(json).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Raw PUT with a JSON body, sent as the given activation number. Any status other than 200
     * fails the test.
     */
    private static void put(String caller, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("X-Activation-Number", caller);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
