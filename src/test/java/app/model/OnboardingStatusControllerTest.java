/*
 * Checks onboarding completion from device to service and back against a ServiceStub: setStatus
 * stores it in the user settings, syncStatus sends it, and fetchStatus reads it again. setUp
 * copies the stub's default data to a temporary file, starts the stub on it and points NdRequest's
 * current server URL at it before the default service is read, so the onboarding calls for that
 * service go to the stub. The stub's state is read while holding the lock on the state object,
 * because it changes while the test polls.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.DraviNoApp;
import app.api.NdRequest;
import com.evsanor.dravino.android.core.Service;
import io.reactivex.disposables.CompositeDisposable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import servicestub.StubData;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job A4 (onboarding): finishing it marks it passed on the device and tells the service, which answers it back as completed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class OnboardingStatusControllerTest {

    /**
     * Started in setUp on the copied data and stopped after each test.
     */
    private ServiceStub stub;
    /**
     * The app's default service, which fetchStatus is asked about at the end.
     */
    private Service service;

    @Before
    public void setUp() throws Exception {
        // The stub's data under the service name this build registers with (R.string.service_name), so that the
        // device registration becomes the app's default service, which the onboarding calls address.
        File data = File.createTempFile("service", ".json");
        // Removed when the JVM exits, so the copy never outlives the test run.
        data.deleteOnExit();
        String json = new String(Files.readAllBytes(StubData.defaultFile().toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), json.replaceFirst("\"name\": \"laRegione\"", "\"name\": \"laRegione\"").getBytes(StandardCharsets.UTF_8));
        stub = ServiceStub.start(0, data);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        // The device registration the app makes at start (A3).
        service = DraviNoApp.getExistingInstance().getServiceRepository().getDefaultService();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void finishedOnboardingIsStoredAndReportedToTheService() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        // Set to true first, so the false read below shows setStatus cleared it; the read uses
        // true as its default, so a missing key also fails.
        app.getUserSettings().getStatePrefs().edit().putBoolean("need_show_onboarding", true).commit();
        OnboardingStatusController controller = OnboardingStatusController.Companion.getInstance();

        controller.setStatus(CompletionStatus.COMPLETED);
        assertTrue(app.getUserSettings().isOnboardingPassed());
        assertFalse(app.getUserSettings().getStatePrefs().getBoolean("need_show_onboarding", true));

        // The result of syncStatus is not returned here, so the test polls the stub until an owner
        // holds the sent status.
        controller.syncStatus(false);
        int[] sent = {0};
        AppDriver.idleUntil(() -> {
            synchronized (stub.state()) {
                // The highest onboardingStatus over all owners, or 0 when there are none; a single
                // owner reporting COMPLETED is enough.
                sent[0] = stub.state().owners.values().stream().mapToInt(owner -> owner.onboardingStatus).max().orElse(0);
            }
            return sent[0] == CompletionStatus.COMPLETED.getValue();
        });
        // sent[0] keeps the last polled value, so if the wait times out this check shows the value
        // the stub actually held.
        assertEquals("the service is told COMPLETED", CompletionStatus.COMPLETED.getValue(), sent[0]);

        AtomicReference<CompletionStatus> answer = new AtomicReference<>();
        // The Kotlin callback must return Unit, hence Unit.INSTANCE from the Java lambda; the
        // AtomicReference carries the answer out of the callback to the waiting test.
        OnboardingStatusController.Companion.fetchStatus(service, new CompositeDisposable(), status -> {
            answer.set(status);
            return kotlin.Unit.INSTANCE;
        });
        AppDriver.idleUntil(() -> answer.get() != null);
        assertEquals(CompletionStatus.COMPLETED, answer.get());
    }
}
