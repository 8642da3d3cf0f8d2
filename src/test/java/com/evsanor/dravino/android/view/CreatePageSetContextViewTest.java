/*
 * Builds a CreatePageSetContextView for one issue, signed in against a local service stub, and
 * checks the menu entries that updateMenuItems produces for a set of picked page numbers. When no
 * saved page set matches the pick, a save-to-collection item comes first, followed by the page
 * actions passed in. When the issue layout's pageSets holds a set whose selectedIds equal the
 * picked pages, that first entry is a BookmarkMenuItem whose subtitle names the set's categories.
 * Each test prepares pageSets before calling view().
 */
package com.evsanor.dravino.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import app.api.NdRequest;
import app.layout4.IssueLayout;
import app.social.Category;
import app.social.IssueFilter;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonObject;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import menu.BookmarkMenuItem;
import menu.StorageItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job H3 (page sets): picking pages offers "save to collection" above the page actions; a saved page set holding exactly the picked pages is shown instead of it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class CreatePageSetContextViewTest {

    private ServiceStub stub;
    private Service service;
    private AppCompatActivity activity;
    private app.download.Issue publication;
    private StorageItem share;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // The current server entry points at the stub before sign-in, so the service handed to the
        // view talks to the stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        // A fully set-up activity gives the view a real context, and the app theme lets themed
        // resources resolve.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.Theme_Dravino);
        publication = new app.download.Issue();
        publication.issueId = "tise20261212000000000001001";
        // The layout holder is built from the issue itself. Its pageSets list is where the second
        // test puts the saved set that the pick is matched against.
        publication.layoutHolder = new IssueLayout(publication);
        // A single page action with no runnable. Both tests expect this object back as the entry
        // after the first one.
        share = new StorageItem(0, "Share", (Runnable) null);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void pickedPagesOfferSavingAboveThePageActions() {
        CreatePageSetContextView view = view();

        view.updateMenuItems(pages(1));

        List<StorageItem> items = view.items;
        // With one page picked and no saved sets, there are two entries: the save item first, then
        // the page action.
        assertEquals(2, items.size());
        assertEquals(activity.getString(R.string.save_to_collection), items.get(0).title);
        assertEquals(share, items.get(1));
    }

    @Test
    public void aSavedPageSetOfThePickedPagesReplacesTheSaveEntry() {
        IssueFilter saved = new IssueFilter();
        saved.title = "ps-1";
        // The saved set holds pages 1 and 2, the same pages picked below, so it matches.
        saved.selectedIds = pages(1, 2);
        JsonObject json = new JsonObject();
        json.addProperty("id", "lago");
        json.addProperty("createdDate", "2026-12-12");
        // The Category is built from JSON with an id and a created date. Its display name is set
        // afterwards, and that name is what the subtitle shows.
        Category lago = new Category(json);
        lago.displayName = "Lago";
        Set<Category> categories = new HashSet<>();
        categories.add(lago);
        saved.setCategories(categories);
        saved.date = new Date();
        publication.layoutHolder.pageSets = List.of(saved);
        CreatePageSetContextView view = view();

        view.updateMenuItems(pages(1, 2));

        List<StorageItem> items = view.items;
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof BookmarkMenuItem);
        // The subtitle joins the selected-pages label, a comma, the collections label and the
        // category names. With the single category Lago, it ends in ": Lago".
        assertEquals(activity.getString(R.string.selected_pages) + ", " + activity.getString(R.string.collections) + ": Lago",
                ((BookmarkMenuItem) items.get(0)).getSubtitle());
        assertEquals(share, items.get(1));
    }

    private CreatePageSetContextView view() {
        // The issue identity gets its publication linked back before it is passed to the view
        // along with the single page action.
        app.layout4.Issue issue = publication.getIssueIdentity();
        issue.publication = publication;
        return new CreatePageSetContextView(activity, List.of(share), issue, 1, null, null, service, true);
    }

    /**
     * Collects the page numbers into a HashSet, the type used for both the pick and selectedIds,
     * so duplicate numbers collapse into one.
     */
    private static HashSet<Integer> pages(Integer... numbers) {
        return new HashSet<>(List.of(numbers));
    }
}
