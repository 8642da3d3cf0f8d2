/*
 * Exercises page sets in two ways: through PagesetRequests against the stub, and through a
 * page-set card bound inside a bare activity. The first test posts two pages of one issue and
 * fetches the set's direct link. It then loads the set back and posts a page the issue lacks,
 * checking that the stub still holds a single page set. The second test saves a favorite title
 * under the default service and builds a card whose article is a FilterState labelled with that
 * title's cid. It then reads the layout direction of the page list the holder creates.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.LayoutInflater;
import androidx.datastore.preferences.protobuf.e_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.DraviNoApp;
import app.article.popup.OpenSource;
import app.articles.preview.PublicationViewHolder;
import app.feed.items.ArticleItem;
import app.fontsettings.ListView2;
import app.social.FilterState;
import app.social.IssueMetadata;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.catalog.Publication;
import app.social.IssueFilter;
import com.evsanor.dravino.android.core.Service;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Page sets (job H3) on the service, through the app's page-set requests as sharing and the page picker make them: the
 * picked pages of an issue are posted as a page set, whose direct link is what is shared and which loads back with
 * its issue and pages; pages the issue lacks are refused. A page set's card orders its pages by its title's reading
 * direction.
 */
@RunWith(RobolectricTestRunner.class)
public class PageSetRequestsTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void pickedPagesBecomeAPageSetWithALinkAndLoadBack() throws Exception {
        Service anna = AppDriver.signIn("anna@example.org", "lettura-anna");
        // The result is cast to String because the request's value type is not declared here. It
        // is the new set's id, which the two following requests use.
        String id = (String) PagesetRequests.postPagesRequest(anna, "tise2026121200000000001001", Set.of(2, 3)).blockingGet();

        // The direct-link response goes through new e_2(16) before use. The link must be absolute
        // and end with /p/ followed by the set id.
        String link = (String) new e_2(16).apply(PagesetRequests.directLinkRequest(anna, id).blockingGet());
        assertTrue(link, link.startsWith("http") && link.endsWith("/p/" + id));
        // Loading back with null as the second argument still returns the posted issue key and
        // exactly the posted page numbers.
        IssueFilter loaded = PagesetRequests.loadPageSet(anna, null, id).blockingGet();
        assertEquals("tise2026121200000000001001", loaded.key);
        assertEquals(Set.of(2, 3), loaded.selectedIds);

        // Posting a page the issue lacks must throw. A count of one then shows the refused post
        // stored nothing beside the earlier set.
        try {
            PagesetRequests.postPagesRequest(anna, "tise2026121200000000001001", Set.of(99)).blockingGet();
            fail("a page the issue lacks was saved");
        } catch (RuntimeException refused) {
            assertEquals(1, stub.state().pageSets.size());
        }
    }

    @Test
    public void aFollowedLeftToRightTitlesPageSetCardKeepsItsPagesInOrder() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Publication title = new Publication();
        title.cid = "tise";
        title.title = "Ticino Sera";
        // The title's cid equals the page set's label below, and its itemId is the default
        // service's id, so the card's label refers to this saved, favorite title.
        title.itemId = app.getServiceRepository().getDefaultService().id;
        title.favorite = true;
        app.getNewspaperDao().save(title);
        FilterState pageSet = new FilterState();
        pageSet.label = "tise";
        // Two empty IssueMetadata entries give the page list items to lay out.
        pageSet.items = new ArrayList<>(List.of(new IssueMetadata(), new IssueMetadata()));
        ArticleItem card = new ArticleItem();
        card.article = pageSet;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublicationViewHolder holder = new PublicationViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.article_flow_page_set, null, false));
        // A dynamic proxy implements ListView2 with every method returning null, so calls the
        // holder makes on the feed have no effect.
        ListView2 feed = (ListView2) Proxy.newProxyInstance(ListView2.class.getClassLoader(), new Class<?>[] {ListView2.class}, (proxy, method, args) -> null);
        // The other arguments are null, and the card is bound as opened from Bookmarks.
        holder.bind(null, card, feed, null, null, OpenSource.Bookmarks);

        // The first child of pageSetView is taken as the page list. For a left-to-right title its
        // linear layout must not be reversed.
        RecyclerView pages = (RecyclerView) holder.pageSetView.getChildAt(0);
        assertFalse(((LinearLayoutManager) pages.getLayoutManager()).getReverseLayout());
    }
}
