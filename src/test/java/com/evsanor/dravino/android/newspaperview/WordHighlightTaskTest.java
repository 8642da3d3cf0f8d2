/*
 * Robolectric tests of WordHighlightTask against a page whose word index is built on disk. setUp
 * writes a zip named index into a temporary issue folder, holding WORDS as the entry for page 1,
 * and gives the page an IssueLayout over that issue. search runs the task through a TaskWorker,
 * waits for it, then reads the rectangles it stored in the render cache under its key. The tests
 * expect one rectangle per matching word, in the word file's order, matched regardless of case.
 */
package com.evsanor.dravino.android.newspaperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import app.download.Issue;
import app.layout4.IssueLayout;
import app.layout4.PageItem;
import app.workers.TaskWorker;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.ShadowSaxXml;

/** Job F7 (search in the issue with word highlight): every place a searched word stands on the page is highlighted, whatever its case; a word not on the page gives none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class WordHighlightTaskTest {

    /**
     * Two of the three words differ only in case; each rectangle is given as x, y, width and
     * height.
     */
    private static final String WORDS = "<words>"
            + "<word text=\"ferry\"><rect x=\"10\" y=\"20\" w=\"100\" h=\"30\"/></word>"
            + "<word text=\"lake\"><rect x=\"120\" y=\"20\" w=\"80\" h=\"30\"/></word>"
            + "<word text=\"Ferry\"><rect x=\"40\" y=\"300\" w=\"100\" h=\"30\"/></word>"
            + "</words>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PageItem page;
    private RenderCacheHolder cache;

    @Before
    public void setUp() throws Exception {
        Issue issue = new Issue();
        issue.issueId = "tise20261212000000000001001";
        issue.cacheDirFile = folder.newFolder("issue");
        // The downloaded issue's word index holds one words file per page.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(issue.cacheDirFile, "index")))) {
            // The entry name joins the issue id with _p1, the page index set below.
            zip.putNextEntry(new ZipEntry(issue.issueId + "_p1.words.xml"));
            zip.write(WORDS.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        page = new PageItem();
        page.index = 1;
        page.layout = new IssueLayout(issue);
        cache = new RenderCacheHolder();
    }

    @Test
    public void eachOccurrenceOfTheWordIsHighlightedIgnoringCase() {
        List<RectF> rects = search("FERRY");
        assertEquals(2, rects.size());
        assertEquals(10f, rects.get(0).left, 0.001f);
        assertEquals(20f, rects.get(0).top, 0.001f);
        // Bottom is y plus height, 20 + 30 = 50, so stored rects hold edges, not a width and
        // height.
        assertEquals(50f, rects.get(0).bottom, 0.001f);
        // The second hit is the capitalised word, so the match ignores case and keeps the file's
        // order.
        assertEquals(40f, rects.get(1).left, 0.001f);
        assertEquals(300f, rects.get(1).top, 0.001f);
    }

    @Test
    public void aWordNotOnThePageHighlightsNothing() {
        // The task still stores an empty list under the key here, since reading a missing entry
        // would give null and fail this check.
        assertTrue(search("boat").isEmpty());
    }

    private List<RectF> search(String query) {
        // The same key is passed to the task and used to read its result from the cache.
        String key = "1:" + query;
        // As BaseRenderView runs it: a TaskWorker completable around the task.
        new z00.c_2(new TaskWorker(new WordHighlightTask(cache, page, query, key))).blockingAwait();
        return cache.rectCache.get(key);
    }
}
