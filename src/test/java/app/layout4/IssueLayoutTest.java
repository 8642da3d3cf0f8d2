/*
 * Builds a downloaded issue in a temporary folder, as a zip named "layout" holding layout.xml and
 * the article text files. It then loads the issue with IssueLayout and checks its pages and
 * articles, its links, a media item and the TOC popup. ShadowReaderXml serves Xml.parse(Reader,
 * ContentHandler) with the JDK SAX parser for every test of the class. setUp writes the zip before
 * each test, and one test rewrites it with links on page 2. Every page built by page() shares one
 * rect and one set of zoom scales, so the bounds the tests expect follow from those.
 */
package app.layout4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Xml;
import java.io.IOException;
import java.io.Reader;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;
import app.download.Issue;
import ch.laregione.app.R;
import io.flutter.plugin.platform.h;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import reader.toc.TocPopup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import testsupport.AppDriver;

/** Jobs F1 (read an issue page by page) and F3 (table of contents): a downloaded issue's layout gives its pages with their articles, and the TOC jumps to a section's first page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IssueLayoutTest.ShadowReaderXml.class)
public class IssueLayoutTest {

    /** The layout is read through Xml.parse(Reader, ...), whose native Expat parser Robolectric lacks: the JDK SAX parser reads it here. */
    @Implements(Xml.class)
    public static class ShadowReaderXml {
        @Implementation
        protected static void parse(Reader in, ContentHandler handler) throws IOException, SAXException {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Namespace awareness gives the handler local names and URIs, as a namespace-aware
                // parser reports them.
                factory.setNamespaceAware(true);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setContentHandler(handler);
                reader.parse(new InputSource(in));
            } catch (ParserConfigurationException e) {
                // Configuration failures are wrapped, so the method keeps the exceptions Xml.parse
                // declares.
                throw new SAXException(e);
            }
        }
    }


    /**
     * Page 1 has a titled article with a text file and a titled article without one; page 3 has an
     * article with text but no title; pages 2 and 4 have no articles. Only the first article is
     * expected to survive.
     */
    private static final String LAYOUT = "<issue ID=\"tise20261212\" title=\"Ticino Sera\" language=\"it\" version=\"1\">"
            + page(1, "Front", "<article uuid=\"a1\"><title><text>New ferry timetable</text></title><text file=\"a1.txt\"/><rect>10 20 300 400</rect></article>"
                    + "<article uuid=\"a2\"><title><text>Caption only</text></title><rect>10 500 300 40</rect></article>")
            + page(2, "Front", "")
            + page(3, "Sport", "<article uuid=\"a3\"><text file=\"a3.txt\"/><rect>0 0 100 100</rect></article>")
            + page(4, "Sport", "")
            + "</issue>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Issue issue;

    @Before
    public void setUp() throws Exception {
        issue = new Issue();
        issue.issueId = "tise20261212000000000001001";
        issue.title = "Ticino Sera";
        issue.cacheDirFile = folder.newFolder("issue");
        issue.flags.set(8); // the layout part is downloaded
        // Page 4 belongs to the Sport section, which the TOC test expects to be the selected one.
        issue.currentPage = 4;
        // try-with-resources closes the zip before any test reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(issue.cacheDirFile, "layout")))) {
            entry(zip, "layout.xml", LAYOUT);
            entry(zip, "a1.txt", "The ferries on Lake Lugano run every hour from Monday.\n\nMore boats on Sundays.\n");
            entry(zip, "a3.txt", "The local club won the winter derby 3-1.\n");
        }
    }

    @Test
    public void pagesComeInOrderWithTheirSectionsBoundsAndTitledArticles() {
        IssueLayout layout = IssueLayout.load(issue);

        List<PageItem> pages = layout.getOrderedPages(false);
        assertEquals(4, pages.size());
        assertEquals(3, pages.get(2).index);
        assertEquals("Sport", pages.get(2).section);
        // 1400 comes from the rect "0 0 1000 1400" that page() gives each page.
        assertEquals(1400, pages.get(0).bounds.height);
        // The caption without text is dropped; the untitled article is dropped too.
        assertEquals(1, pages.get(0).articles.size());
        Article ferry = pages.get(0).articles.get(0);
        assertEquals("New ferry timetable", ferry.getTitle(true).text);
        assertEquals(1, ferry.pageNumber);
        // The rect "10 20 300 400" reads as left, top, width, height, so the width is 300.
        assertEquals(300, ferry.region.rects.get(0).width);
        assertTrue(pages.get(2).articles.isEmpty());
    }

    @Test
    public void aLinkWithoutItsTypeIsLeftOutAndTheLayoutStillLoads() throws Exception {
        // The first link has no type attribute and the second has type url; only the second should
        // reach page 2's regions.
        String links = "<link target=\"www.example.org\"><rect>0 0 10 10</rect></link>"
                + "<link type=\"url\" target=\"www.laregione.example\"><rect>0 20 10 10</rect></link>";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(issue.cacheDirFile, "layout")))) {
            // The markup of page 2 with no articles occurs once, so the replacement puts the links
            // on page 2 and leaves the other pages as they were.
            entry(zip, "layout.xml", LAYOUT.replace(page(2, "Front", ""), page(2, "Front", links)));
        }

        // Loading must still give all four pages despite the untyped link.
        List<PageItem> pages = IssueLayout.load(issue).getOrderedPages(false);
        assertEquals(4, pages.size());
        assertEquals(1, pages.get(1).regions.size());
        assertEquals("url", pages.get(1).regions.get(0).getType());
    }

    @Test
    public void aMediaItemWhoseThumbnailDidNotLoadDrawsNothing() {
        // No thumbnail was ever loaded, so draw must leave scaledBitmap null.
        MediaItem item = new MediaItem();
        item.layoutRect = new PageRect(0, 0, 60, 50);
        item.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), 1f, new RectF(0, 0, 60, 50));
        assertNull(item.scaledBitmap);
    }

    @Test
    public void theTocListsOneEntryPerSectionAndJumpsToItsFirstPage() throws Exception {
        // The popup reads the layout through layoutHolder, so it is set before the issue is
        // loaded.
        issue.layoutHolder = IssueLayout.load(issue);
        List<PageItem> picked = new ArrayList<>();
        // picked::add records each page the popup jumps to.
        TocPopup popup = new TocPopup(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Dravino), picked::add);

        popup.loadIssue(new h(issue));
        RecyclerView recycler = popup.getContentView().findViewById(R.id.recycler);
        // The sections are read off the main thread and handed to the list on it.
        AppDriver.idleUntil(() -> recycler.getAdapter().getItemCount() > 0);
        reader.toc.TocAdapter adapter = (reader.toc.TocAdapter) recycler.getAdapter();
        // The two sections are Front (pages 1 and 2) and Sport (pages 3 and 4): the first ends at
        // page 2, and Sport is selected because currentPage is 4.
        assertEquals(2, adapter.getSections().size());
        assertEquals(2, adapter.getSections().get(0).getEndPage().index);
        assertFalse(adapter.getSections().get(0).isSelected());
        assertTrue(adapter.getSections().get(1).isSelected());

        // Clicking Sport must jump to its first page, index 3.
        new reader.toc.TocPopupListenerImpl(popup).onSectionClick(adapter.getSections().get(1));
        assertEquals(3, picked.get(0).index);
    }

    private static String page(int number, String section, String articles) {
        // name repeats the page number, and every page gets the same rect and zoom scales.
        return "<page number=\"" + number + "\" name=\"" + number + "\" section=\"" + section
                + "\" rect=\"0 0 1000 1400\" zoom_scales=\"1,2,4\">" + articles + "</page>";
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
        // Each entry is written as UTF-8 and closed before the next putNextEntry.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
