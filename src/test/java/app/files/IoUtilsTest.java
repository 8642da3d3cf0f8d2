/*
 * Exercises IoUtils on real files in a JUnit temporary folder that is removed after each test. The
 * zip helper writes an archive from alternating entry names and UTF-8 texts, and read turns a file
 * back into text, so every check compares strings. The unzip tests cover full and selective
 * extraction, nested archives, missing or empty input, entries that resolve outside the target,
 * and an entry blocked by a folder. The remaining tests cover addToZip, copyFile,
 * readStreamToString and formatSize.
 */
package app.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Resource zips (A1), the word index of an issue (F7), log archives (L5) and file moves (E2, E5) rest on IoUtils. */
public class IoUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments come in pairs, name then text, so their count must be even.
     */
    private File zip(String... namesAndTexts) throws IOException {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unzipExtractsAllOrTheNamedEntriesWithTheirFolders() throws IOException {
        File archive = zip("a.txt", "alpha", "dir/sub/b.txt", "beta", "c.txt", "gamma");
        File all = new File(tmp.getRoot(), "all");
        // An empty name list extracts every entry and creates the intermediate folders dir and
        // dir/sub.
        IoUtils.unzip(archive, all, new ArrayList<>());
        assertEquals("alpha", read(new File(all, "a.txt")));
        assertEquals("beta", read(new File(all, "dir/sub/b.txt")));
        assertEquals("gamma", read(new File(all, "c.txt")));

        // only the requested names that the archive has; a missing name is skipped
        File some = new File(tmp.getRoot(), "some");
        IoUtils.unzip(archive, some, new ArrayList<>(Arrays.asList("dir/sub/b.txt", "missing.txt", "a.txt")));
        assertEquals("beta", read(new File(some, "dir/sub/b.txt")));
        assertEquals("alpha", read(new File(some, "a.txt")));
        assertFalse(new File(some, "c.txt").exists());
        assertFalse(new File(some, "missing.txt").exists());

        // a zip inside the zip is unpacked beside itself, into a folder of its name
        File outer = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outer))) {
            out.putNextEntry(new ZipEntry("pages/inner.zip"));
            out.write(Files.readAllBytes(zip("p1.txt", "page one").toPath()));
            out.closeEntry();
        }
        File nested = new File(tmp.getRoot(), "nested");
        IoUtils.unzip(outer, nested, null);
        // The entry pages/inner.zip yields pages/inner/p1.txt: the folder takes the entry's name
        // without .zip.
        assertEquals("page one", read(new File(nested, "pages/inner/p1.txt")));

        // a missing or empty archive is no error and creates nothing
        File none = new File(tmp.getRoot(), "none");
        IoUtils.unzip(new File(tmp.getRoot(), "absent.zip"), none, null);
        IoUtils.unzip(tmp.newFile("empty.zip"), none, null);
        assertFalse(none.exists());
    }

    @Test
    public void unzipRefusesAnEntryThatLeavesTheTargetFolder() throws IOException {
        // ../escaped.txt resolves to the temporary root, one level above dest, so it lies outside
        // the target.
        File archive = zip("../escaped.txt", "evil");
        File dest = new File(tmp.getRoot(), "dest");
        try {
            IoUtils.unzip(archive, dest, null);
            fail("an entry outside the target folder must be refused");
        } catch (SecurityException expected) {
            // refused
        }
        // No file may be left outside the target even though the call threw.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        // a sibling folder whose name starts like the target is outside it too
        File archive2 = zip("../dest-other/x.txt", "evil");
        try {
            IoUtils.unzip(archive2, dest, null);
            fail("a sibling folder with the same prefix must be refused");
        } catch (SecurityException expected) {
            // refused
        }
        assertFalse(new File(tmp.getRoot(), "dest-other/x.txt").exists());
    }

    @Test
    public void unzipFailsWhenAnEntryCannotBeWritten() throws IOException {
        File archive = zip("a.txt", "alpha");
        File dest = new File(tmp.getRoot(), "dest");
        // A folder already sits at the path that the entry a.txt needs, so writing the entry fails
        // and the IOException must reach the caller.
        assertTrue(new File(dest, "a.txt").mkdirs());
        try {
            IoUtils.unzip(archive, dest, null);
            fail("an entry that can't be written must fail the unzip");
        } catch (IOException expected) {
            // failed
        }
    }

    @Test
    public void addToZipWritesAnEntryOnlyWhenThereIsData() throws IOException {
        File file = tmp.newFile("logs.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Empty input produces no entry, so the finished archive holds log1.txt alone.
            IoUtils.addToZip(out, "logcat", new ByteArrayInputStream(new byte[0]));
            IoUtils.addToZip(out, "log1.txt", new ByteArrayInputStream("line".getBytes(StandardCharsets.UTF_8)));
        }
        try (ZipFile zipFile = new ZipFile(file)) {
            assertEquals(1, zipFile.size());
            // getSize is the uncompressed length, which is four bytes for "line".
            assertEquals(4, zipFile.getEntry("log1.txt").getSize());
        }
    }

    @Test
    public void copyFileKeepsContentAndTimeAndRefusesAFolderAsTarget() throws IOException {
        File source = tmp.newFile("page.pdf");
        // The byte cast wraps i, so the values cycle through all 256 byte values and a dropped or
        // shifted byte shows up in the array comparison.
        byte[] content = new byte[70_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        Files.write(source.toPath(), content);
        assertTrue(source.setLastModified(1_600_000_000_000L));
        File target = new File(tmp.getRoot(), "copy.pdf");
        // The target already holds three other bytes. After copyFile is called with true, the
        // target must match the source exactly, with nothing left over.
        Files.write(target.toPath(), new byte[]{1, 2, 3});
        IoUtils.copyFile(source, target, true);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // The copy's modification time must equal the fixed time set on the source above.
        assertEquals(source.lastModified(), target.lastModified());

        try {
            IoUtils.copyFile(source, tmp.newFolder("folder"), true);
            fail("a folder as destination must be refused");
        } catch (IOException expected) {
            // refused
        }
    }

    @Test
    public void readStreamToStringKeepsLeadingEmptyLines() throws IOException {
        // Leading newlines survive while the trailing CRLF is dropped, so \n\nline\r\n reads back
        // as \n\nline.
        String text = IoUtils.readStreamToString(new ByteArrayInputStream("\n\nline\r\n".getBytes(StandardCharsets.UTF_8))).toString();
        assertEquals("\n\nline", text);
    }

    @Test
    public void formatSizePicksTheLargestUnitThatFits() {
        // The expected number text comes from IoUtils's own sizeFormat, so the expected strings
        // match whatever number formatting sizeFormat applies.
        String oneAndHalf = IoUtils.sizeFormat.format(1.5f);
        assertEquals("0 B", IoUtils.formatSize(0));
        assertEquals("0 B", IoUtils.formatSize(-5));
        assertEquals("512 B", IoUtils.formatSize(512));
        // 1536 is 1.5 × 1024 and so is shown in KB. 1024 × 1024 is exactly 1 MB, and 1536 × 1024 ×
        // 1024 is 1.5 GB.
        assertEquals(oneAndHalf + " KB", IoUtils.formatSize(1536));
        assertEquals("1 MB", IoUtils.formatSize(1024L * 1024));
        assertEquals(oneAndHalf + " GB", IoUtils.formatSize(1536L * 1024 * 1024));
    }
}
