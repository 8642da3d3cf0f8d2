/*
 * Checks that the log upload action refuses to start without a usable access token and that, with
 * one, the file reaches the stub. The token and its expiry are static fields of FileUploader, so
 * the test sets them directly. Expiry values are in whole seconds. The refusal helper expects a
 * thrown exception with a fixed message, and a successful upload is confirmed by the file name the
 * stub records.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.DraviNoApp;
import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonNull;
import io.reactivex.Single;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;

/** Job L5 (send feedback with logs): the log upload needs an unexpired access token; with one the file reaches the service. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadActionTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
        // These static fields outlive the test, so resetting them keeps the next test from
        // starting with this test's token.
        FileUploader.accessToken = "";
        FileUploader.expiresOn = 0L;
    }

    @Test
    public void refusesAMissingOrExpiredTokenAndUploadsWithAValidOne() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service service = app.getServiceRepository().getDefaultService();
        // Selecting the default service gives the upload action a current service to send through.
        app.getServiceManager().setSelectedService(service);
        File log = File.createTempFile("log", ".txt");
        log.deleteOnExit();
        Files.write(log.toPath(), "started".getBytes(StandardCharsets.UTF_8));
        // now is in seconds, so now + 3600 is one hour ahead.
        long now = System.currentTimeMillis() / 1000;

        // Two refusals follow: first an empty token with an expiry one hour ahead, then a real
        // token whose expiry equals now. The second shows that an expiry at the current second
        // already counts as expired.
        FileUploader.accessToken = "";
        FileUploader.expiresOn = now + 3600;
        assertRefused(log);
        FileUploader.accessToken = "upload-key";
        FileUploader.expiresOn = now;
        assertRefused(log);
        // The refused calls must have uploaded nothing. The stub is then told that this token
        // belongs to the service's activation number, so that it accepts the token.
        synchronized (stub.state()) {
            assertTrue(stub.state().uploadedLogs.isEmpty());
            stub.state().requestKeys.put("upload-key", service.activationNumber);
        }

        // With the expiry an hour ahead the token is usable. The returned Single is blocked on, so
        // the upload has finished before the stub state is read.
        FileUploader.expiresOn = now + 3600;
        ((Single<?>) new LogUploadAction(FileUploader.INSTANCE, log).invoke(JsonNull.INSTANCE)).blockingGet();
        synchronized (stub.state()) {
            assertEquals(Collections.singletonList(log.getName()), stub.state().uploadedLogs);
        }
    }

    /**
     * fail() throws an AssertionError, which is not an Exception, so a call that does not refuse
     * is not swallowed by the catch. A refusal with any other message fails the assertion.
     */
    private static void assertRefused(File log) {
        try {
            new LogUploadAction(FileUploader.INSTANCE, log).invoke(JsonNull.INSTANCE);
            fail("the upload needs an unexpired token");
        } catch (Exception expected) {
            assertEquals("Cannot get access token to upload logs", expected.getMessage());
        }
    }
}
