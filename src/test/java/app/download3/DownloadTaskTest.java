/*
 * Runs DownloadTask directly against a local service stub and checks what reaches the target file
 * and the completion listener. setUp first fetches the test page straight from the stub, so each
 * test can compare the task's file byte for byte with what the server serves. The helper collects
 * each success flag the listener gets; an empty list means the task never reported.
 */
package app.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.NetworkUtils;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;

/** Job E2 (download issues): an issue file is fetched whole, a stale partial file is replaced rather than appended to, a missing copy falls over to the next address, and a background download waits off mobile data. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ServiceStub stub;
    private String page;
    private byte[] served;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        page = stub.baseUrl() + "img/page?cid=tise&page=2&width=120";
        try (InputStream in = new URL(page).openStream()) {
            served = in.readAllBytes();
        }
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Runs the task as the download queue does (on its thread) and returns what it told its listener. */
    private List<Boolean> download(int priority, File target, String... urls) {
        DownloadTask task = new DownloadTask(priority, new ArrayList<>(Arrays.asList(urls)), target, null);
        List<Boolean> results = new ArrayList<>();
        task.completionListener.set((file, success) -> results.add(success));
        // Calling run() on the test thread makes the download synchronous, so results is complete
        // when returned.
        task.run();
        return results;
    }

    @Test
    public void theFileIsDownloadedWhole() throws Exception {
        // The parent directory does not exist yet, so the task has to create it.
        File target = new File(tmp.getRoot(), "tise2026121200000000001001/p2.png");
        assertEquals(Arrays.asList(true), download(10, target, page));
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aPartialFileTheServerWontResumeIsWrittenAfresh() throws Exception {
        File target = tmp.newFile("p2.png");
        // Five bytes of junk: an exact match afterwards shows they were replaced, not appended to.
        Files.write(target.toPath(), "stale".getBytes());
        assertEquals(Arrays.asList(true), download(10, target, page));
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aMissingCopyFallsOverToTheNextAddress() throws Exception {
        File target = new File(tmp.getRoot(), "p2.png");
        // The cid=zzzz address has no copy, so success depends on trying the next URL.
        assertEquals(Arrays.asList(true), download(10, target, stub.baseUrl() + "img/page?cid=zzzz", page));
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));

        File lost = new File(tmp.getRoot(), "p3.png");
        // With no further address the listener gets false and no partial file is left behind.
        assertEquals(Arrays.asList(false), download(10, lost, stub.baseUrl() + "img/page?cid=zzzz"));
        assertFalse(lost.exists());
    }

    @Test
    public void aBackgroundDownloadWaitsOffAMeteredNetwork() throws Exception {
        assertTrue(NetworkUtils.isMeteredConnection());  // Robolectric's default network is mobile data
        File target = new File(tmp.getRoot(), "p2.png");
        // Priority 5, unlike 10 above, makes the task wait on this metered network: the listener
        // is never called and nothing is written.
        assertEquals(Arrays.asList(), download(5, target, page));
        assertFalse(target.exists());
    }
}
