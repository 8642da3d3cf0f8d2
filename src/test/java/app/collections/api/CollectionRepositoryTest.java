package app.collections.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.article4.ArticleParser;
import app.layout4.Article;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.InputStream;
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

/** Job H1 (bookmark into collections): the article's collections are read from the service, and an empty choice takes it out of all of them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRepositoryTest {

    private static final String ARTICLE = "tise2026121200000000001001001";

    private ServiceStub stub;
    private Service service;
    private String lago;
    private String sport;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        post(stub.xmlUrl(), "text/xml", "<nd><request type=\"universal-register\"><authentication><user-name>anna@example.org</user-name>"
                + "<user-password>lettura-anna</user-password><client-number>T4</client-number></authentication>"
                + "<service-name>laRegione</service-name></request></nd>");
        service = new Service();
        service.name = "laRegione";
        service.onlineViewUrl = stub.restUrl();
        lago = idOf(post(stub.restUrl() + "collections/", "application/json", "{\"name\":\"Lago\",\"isPublic\":false}"));
        sport = idOf(post(stub.restUrl() + "collections/", "application/json", "{\"name\":\"Sport\",\"isPublic\":true}"));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theArticleShowsItsCollectionsAndAnEmptyChoiceTakesItOutOfAll() throws Exception {
        put(stub.restUrl() + "v1/articles/" + ARTICLE + "/collections/", "{\"collections\":[{\"id\":\"" + lago + "\"},{\"id\":\"" + sport + "\"}]}");
        JsonArray holding = CollectionRepository.fetchArticleCollections(service, ARTICLE).blockingGet()
                .getAsJsonObject().getAsJsonArray("collections");
        assertEquals(2, holding.size());
        assertEquals(lago, holding.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("Sport", holding.get(1).getAsJsonObject().get("name").getAsString());

        RestRequest get = new RestRequest(service, "social/get");
        get.addQueryParam("id", ARTICLE);
        Article article = ArticleParser.parseArticle(get.get().blockingGet().getAsJsonObject());
        CollectionRepository.loadArticleCollections(service, article, new HashSet<>()).blockingAwait();
        assertTrue(stored(lago).articleIds.isEmpty());
        assertTrue(stored(sport).articleIds.isEmpty());
    }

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

    private static void put(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private static String post(String url, String contentType, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
