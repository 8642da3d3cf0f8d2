package app.storage2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job E5 (AppStarter's clean-up of temp files older than 7 days): deleteOlderThan removes only old files, at any depth. */
public class CacheCleanerTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deletesOldFilesInEveryFolderAndKeepsNewerFilesAndTheFolders() throws IOException {
        long now = System.currentTimeMillis();
        long cutoff = now - TimeUnit.DAYS.toMillis(7);
        File old = tmp.newFile("old.tmp");
        File nestedOld = new File(tmp.newFolder("a", "b"), "old.jpg");
        File fresh = tmp.newFile("fresh.tmp");
        assertTrue(nestedOld.createNewFile());
        assertTrue(old.setLastModified(cutoff - 60_000) && nestedOld.setLastModified(cutoff - 60_000));
        assertTrue(fresh.setLastModified(now));

        CacheCleaner.deleteOlderThan(tmp.getRoot(), cutoff);
        assertFalse(old.exists());
        assertFalse(nestedOld.exists());
        assertTrue(fresh.exists());
        assertTrue(nestedOld.getParentFile().isDirectory());
        CacheCleaner.deleteOlderThan(new File(tmp.getRoot(), "missing"), cutoff);
    }
}
