/*
 * Robolectric test that loads a five-page issue into a PageSliderView and checks how its
 * controller groups the pages into slider items and section ranges, and that picking a page moves
 * the issue's current page. setUp builds the issue and its IssueLayout by hand in a temporary
 * cache folder, with three pages in one section and two in another, so no server is involved.
 */
package com.evsanor.dravino.android.pageslider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.appcompat.app.AppCompatActivity;
import app.download.Issue;
import app.layout4.IssueLayout;
import app.layout4.PageItem;
import app.pageslider.PageSliderItem;
import app.pageslider.SectionItem;
import ch.laregione.app.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job F2 (page navigation): the slider shows the front page alone and the others as spreads, one section entry per section, and picking a page opens it. */
@RunWith(RobolectricTestRunner.class)
public class PageSliderViewTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards, giving the issue a
     * fresh cache directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Issue issue;

    @Before
    public void setUp() throws Exception {
        issue = new Issue();
        issue.issueId = "tise20261212000000000001001";
        issue.cacheDirFile = folder.newFolder("issue");
        // Starts at 1 so that the later value of 4 can only come from setCurrentPage.
        issue.currentPage = 1;
        IssueLayout layout = new IssueLayout(issue);
        List<PageItem> pages = new ArrayList<>();
        // Three Front pages then two Sport pages: the first section covers the front page plus one
        // spread and the second a whole spread, which the pageRanges assertions rely on.
        String[] sections = {"Front", "Front", "Front", "Sport", "Sport"};
        for (int i = 0; i < sections.length; i++) {
            PageItem page = new PageItem();
            page.layout = layout;
            // Indices and labels are 1-based, matching the page numbers the assertions expect.
            page.index = i + 1;
            page.label = String.valueOf(i + 1);
            page.section = sections[i];
            page.bounds = new app.layout4.PageRect(0, 0, 1000, 1400);
            pages.add(page);
        }
        layout.pages = pages;
        // The layout holds the issue and is also set as the issue's layoutHolder, so loadDocument
        // can reach the pages through the issue.
        issue.layoutHolder = layout;
    }

    @Test
    public void pagesPairIntoSpreadsAfterTheFrontPageAndSectionsSpanTheirPages() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set before the view is built, so the slider inflates with that theme's
        // attributes.
        activity.setTheme(R.style.Theme_Dravino);
        PageSliderView slider = new PageSliderView(activity, null);

        slider.loadDocument(issue);

        PageSliderController controller = slider.getPageSliderController();
        List<PageSliderItem> items = controller.pageList;
        // Five pages make three items: page 1 alone with no right page, then 2 and 3, then 4 and
        // 5.
        assertEquals(3, items.size());
        assertEquals(1, items.get(0).leftPage.index);
        assertNull(items.get(0).rightPage);
        assertEquals(2, items.get(1).leftPage.index);
        assertEquals(3, items.get(1).rightPage.index);
        assertEquals(4, items.get(2).leftPage.index);
        assertEquals(5, items.get(2).rightPage.index);
        List<SectionItem> sections = controller.pageRanges;
        assertEquals(2, sections.size());
        // Each section's pageNumbers hold the page indices it spans: 1 to 3 for Front and 4 to 5
        // for Sport.
        assertArrayEquals(new int[] {1, 2, 3}, sections.get(0).pageNumbers);
        assertArrayEquals(new int[] {4, 5}, sections.get(1).pageNumbers);

        // Picking the left page of the last spread writes its index 4 to the issue, and the
        // spread's right page, 5, falls in the Sport range.
        controller.setCurrentPage(items.get(2).leftPage);
        assertEquals(4, issue.currentPage);
        assertEquals(sections.get(1), controller.findSection(items.get(2).rightPage));
    }
}
