package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.download.PdfFileFilter;
import app.files.IoUtils;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job E5 (storage clean-up): CacheCleaner.cleanOldIssues deletes only what these filters pick. */
public class CacheCleanerFiltersTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void oldYearFoldersAndOrphanIssueFoldersArePickedKnownIssuesAndShortNamesKept() throws IOException {
        File root = tmp.getRoot();
        File year2024 = tmp.newFolder("tise2024010100000000001001");
        File noYear = tmp.newFolder("lama1999010100000000001001");
        File shortName = tmp.newFolder("2024");
        File fileWithYear = tmp.newFile("tise2024010100000000001001.xml");
        YearFolderFilter years = new YearFolderFilter(new ArrayList<>(Arrays.asList("2023", "2024")));
        assertTrue(years.accept(year2024));
        assertFalse(years.accept(noYear));
        assertFalse(years.accept(shortName));
        assertFalse(years.accept(fileWithYear));

        File issues = tmp.newFolder("issues");
        File known = new File(issues, "tise2026121200000000001001");
        File orphan = new File(issues, "vano2026120500000000001001");
        assertTrue(known.mkdir() && orphan.mkdir());
        File knownOtherCase = new File(root, "ISSUES/TISE2026121200000000001001");
        ExcludedDirFilter stale = new ExcludedDirFilter(new ArrayList<>(Arrays.asList(knownOtherCase)));
        assertFalse(stale.accept(known));
        assertTrue(stale.accept(orphan));
        assertFalse(stale.accept(shortName));
        File knownLayout = new File(known, "layout.xml");
        File orphanPage = new File(orphan, "pages/1.jpg");
        assertTrue(knownLayout.createNewFile() && orphanPage.getParentFile().mkdir() && orphanPage.createNewFile());
        File[] picked = issues.listFiles(stale);
        assertEquals(Arrays.asList(orphan), Arrays.asList(picked));
        IoUtils.deleteDirectory(picked[0]);
        assertFalse(orphan.exists());
        assertTrue(knownLayout.exists());
    }

    @Test
    public void oldIssueCacheKeepsItsThumbnailFolderAndOnlyPdfRangesAreDeleted() throws IOException {
        File thumbnail = tmp.newFolder("thumbnail");
        File pages = tmp.newFolder("pages");
        File fileNamedThumbnail = new File(tmp.newFolder("zooms"), "thumbnail");
        assertTrue(fileNamedThumbnail.createNewFile());
        ThumbnailExcludeFilter cache = new ThumbnailExcludeFilter();
        assertFalse(cache.accept(thumbnail));
        assertTrue(cache.accept(pages));
        assertTrue(cache.accept(fileNamedThumbnail));

        PdfFileFilter ranges = new PdfFileFilter();
        assertTrue(ranges.accept(tmp.getRoot(), "pdf_0_65535"));
        assertFalse(ranges.accept(tmp.getRoot(), "issue.pdf"));
        assertFalse(ranges.accept(tmp.getRoot(), "pdf"));
    }
}
