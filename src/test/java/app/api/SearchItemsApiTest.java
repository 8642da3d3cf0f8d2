/*
 * Two checks of article search: a direct SearchItemsApi.getItems call, and the search screen
 * surviving recreation. The first builds a Service without signing in, points it at the stub's
 * REST address, and asks for two known article ids plus one unknown id. The second signs in and
 * launches the main activity. It then swaps a FlowRouterFragment into the router, pushes a
 * SearchFragment with a query, recreates the activity and finds the restored fragment.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.cache.core.SearchEvent;
import app.homefeed.SearchFragment;
import com.evsanor.dravino.android.core.RouterFragment;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.flow.base.FlowRouterFragment;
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
import org.robolectric.android.controller.ActivityController;
import servicestub.ServiceStub;
import testsupport.AppDriver;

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
        // The unknown id must add no article and cause no error. The ids sit in a HashSet, so the
        // order they are sent in is not fixed.
        HashSet<String> ids = new HashSet<>(List.of("tise2026121200000000001001001", "tise2026121200000000001001002", "nope"));
        // The empty map adds no extra parameters. The answer's Articles array holds one object
        // with a Title per found id.
        JsonElement answer = (JsonElement) SearchItemsApi.getItems(service, ids, "text", Map.of()).blockingGet();
        JsonArray articles = answer.getAsJsonObject().getAsJsonArray("Articles");
        // Titles are compared as a sorted set, so the test does not depend on the order of the
        // articles in the response.
        TreeSet<String> titles = new TreeSet<>();
        for (JsonElement article : articles) {
            titles.add(article.getAsJsonObject().get("Title").getAsString());
        }
        assertEquals(new TreeSet<>(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby")), titles);
    }

    @Test
    public void theSearchResultsShowAgainOnceTheSystemRecreatesTheScreen() throws Exception {
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        ActivityController<? extends Activity> main = AppDriver.launch();
        FlowRouterFragment flow = new FlowRouterFragment();
        // The callback passed to replaceFragment is a Kotlin function type, so the Java lambda
        // must return Unit.INSTANCE.
        AppDriver.find((FragmentActivity) main.get(), RouterFragment.class)
                .replaceFragment(flow, null, transaction -> kotlin.Unit.INSTANCE);
        // Idling after each fragment change lets the transaction and the work it posts finish
        // before the next step.
        AppDriver.idle();
        flow.pushFlowFragment(new SearchFragment(service, new SearchEvent("derby")));
        AppDriver.idle();

        // The system recreates the screen (a changed setting, or the process ended): the results screen comes back with its query.
        main.recreate();
        AppDriver.idle();
        SearchFragment restored = AppDriver.find((FragmentActivity) main.get(), SearchFragment.class);
        // The fragment found here is the one rebuilt after recreation, and its search view must
        // show the query the original was created with.
        assertEquals("derby", restored.getSearchView().getQuery().toString());
    }
}
