package app.api;

import static org.junit.Assert.assertEquals;

import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;

/** Job B6 (search articles from the feed): the found articles are fetched by id from articles/GetItems; unknown ids bring nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchItemsApiTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theListedArticlesComeBackWithTheirTitles() {
        Service service = new Service();
        service.name = "stub";
        service.onlineViewUrl = stub.restUrl();
        HashSet<String> ids = new HashSet<>(List.of("tise2026121200000000001001001", "tise2026121200000000001001002", "nope"));
        JsonElement answer = (JsonElement) SearchItemsApi.getItems(service, ids, "text", Map.of()).blockingGet();
        JsonArray articles = answer.getAsJsonObject().getAsJsonArray("Articles");
        TreeSet<String> titles = new TreeSet<>();
        for (JsonElement article : articles) {
            titles.add(article.getAsJsonObject().get("Title").getAsString());
        }
        assertEquals(new TreeSet<>(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby")), titles);
    }
}
