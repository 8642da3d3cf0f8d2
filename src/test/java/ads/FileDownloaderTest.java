/*
 * Fetches a file that the ServiceStub serves, reads its bytes directly, and checks
 * FileDownloader.downloadToFile against three targets in a temporary folder. A new file must
 * receive the same bytes, an existing file must keep its content, and an unparseable URL must
 * neither create a file nor throw.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import servicestub.ServiceStub;

/** Job M2 (sponsored "plastic bag" issues): an issue's ad bag is downloaded once into its cache; a file already there is kept. */
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theBagIsFetchedOnceAndAnExistingOrUnreachableOneIsLeftAlone() throws Exception {
        String url = stub.baseUrl() + "img/static/bag";
        byte[] served;
        // The bytes read directly here are the expected content; try-with-resources closes the
        // stream.
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        File bag = new File(folder.getRoot(), "advertisement_bag");
        FileDownloader.downloadToFile(bag, url);
        // A non-empty body keeps the byte comparison from passing on two empty arrays.
        assertTrue(served.length > 0);
        assertArrayEquals(served, Files.readAllBytes(bag.toPath()));

        File kept = folder.newFile("kept_bag");
        Files.write(kept.toPath(), "earlier".getBytes(StandardCharsets.UTF_8));
        FileDownloader.downloadToFile(kept, url);
        assertEquals("earlier", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

        File none = new File(folder.getRoot(), "no_bag");
        // Any exception here would fail the test, so a bad URL has to be handled inside
        // downloadToFile.
        FileDownloader.downloadToFile(none, "not a url");
        assertFalse(none.exists());
    }
}
