package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import app.DraviNoApp;
import app.download.Issue;

/** Job E5 (storage location): moving an issue's files to the picked folder keeps 100 MB free on the destination. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperMoverTest {

    private static final long MB = 1024 * 1024;

    @Test
    public void movesOnlyWhenTheDestinationKeeps100MbFree() throws Exception {
        File base = Files.createTempDirectory("mover").toFile();
        File source = new File(base, "internal/tise2026121200000000001001");
        File target = new File(base, "sdcard");
        assertTrue(source.mkdirs() && target.mkdirs());
        File page = new File(source, "page1.bin");
        Files.write(page.toPath(), new byte[4096]);
        Issue issue = new Issue();
        issue.issueId = "tise2026121200000000001001";
        issue.cacheDirFile = source;
        DraviNoApp.getExistingInstance().getUserSettings().setSelectedDir(target);

        // Roomy source, destination with 50 MB: refused, the file stays where it is.
        ShadowStatFs.registerStats(new File(base, "internal"), 1_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats(target, 12_800, 12_800, 12_800); // 12800 blocks of 4096 bytes = 50 MB
        new z00.c_2(new NewspaperMover(target, issue)).blockingAwait();
        assertTrue(page.exists());
        assertEquals(source, issue.cacheDirFile);

        // Nearly full source, destination with 400 MB: the file moves and the issue points at the new folder.
        ShadowStatFs.reset();
        ShadowStatFs.registerStats(new File(base, "internal"), 1_000_000, 100, 100);
        ShadowStatFs.registerStats(target, 102_400, 102_400, 102_400);
        new z00.c_2(new NewspaperMover(target, issue)).blockingAwait();
        assertFalse(page.exists());
        assertEquals(new File(target, "issues/tise2026121200000000001001"), issue.cacheDirFile);
        assertTrue(new File(issue.cacheDirFile, "page1.bin").isFile());
    }

    @Test
    public void aFileThatFailsToCopyStaysWithItsIssue() throws Exception {
        File base = Files.createTempDirectory("mover").toFile();
        File source = new File(base, "internal/tise2026121200000000001001");
        File target = new File(base, "sdcard");
        assertTrue(source.mkdirs() && target.mkdirs());
        File page = new File(source, "page1.bin");
        Files.write(page.toPath(), new byte[4096]);
        Issue issue = new Issue();
        issue.issueId = "tise2026121200000000001001";
        issue.cacheDirFile = source;
        DraviNoApp.getExistingInstance().getUserSettings().setSelectedDir(target);
        // The destination can't take the page: a folder of its name, not empty, stands there.
        assertTrue(new File(target, "issues/tise2026121200000000001001/page1.bin/kept").mkdirs());

        ShadowStatFs.registerStats(new File(base, "internal"), 1_000_000, 100, 100);
        ShadowStatFs.registerStats(target, 102_400, 102_400, 102_400);
        new z00.c_2(new NewspaperMover(target, issue)).blockingAwait();
        assertTrue(page.exists());
        assertEquals(source, issue.cacheDirFile);
    }
}
