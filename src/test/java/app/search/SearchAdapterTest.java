package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import app.DraviNoApp;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.search.SearchView;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job C4 (catalog search): typing in the catalog search finds the service's titles (catalog/publications), featured ones first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class SearchAdapterTest {

    private ServiceStub stub;
    private SearchAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // The stub answers under this app's own service name (R.string.service_name), so the signed-in service is the
        // app's primary (press display) one, whose online search is on.
        stub = AppDriver.startStub();
        Service service = AppDriver.signInAndSelect("anna@example.org", "lettura-anna");
        // The online search runs once the reachability check (in the background, after the registration) has found
        // the service; before that only the local history is searched.
        assertTrue(AppDriver.idleUntil(() -> DraviNoApp.getExistingInstance().getServiceReachability().isEnabled()));
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
        adapter = (SearchAdapter) new SearchView(context, null).getSuggestionAdapter();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theTitlesFoundAreListedFeaturedFirst() throws Exception {
        assertEquals(List.of("lama"), sources("lago"));
        assertEquals(List.of("tise", "lama", "vano"), sources("a"));
    }

    @Test
    public void aRefusedCatalogSearchListsNoTitles() throws Exception {
        stub.stop();
        assertEquals(List.of(), sources("lago"));
    }

    private List<String> sources(String query) throws Exception {
        TestObserver<?> observer = adapter.filter.searchAsync(query).test();
        AppDriver.idleUntil(observer::isTerminated);
        observer.assertNoErrors();
        List<String> cids = new ArrayList<>();
        if (adapter.results.result.publications == null) {
            return cids;  // a failed search leaves no list
        }
        for (Publication publication : adapter.results.result.publications) {
            cids.add(publication.getCid());
        }
        return cids;
    }
}
