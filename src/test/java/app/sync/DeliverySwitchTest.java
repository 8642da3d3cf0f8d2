package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.DraviNoApp;
import app.core.NetworkUtils;
import app.account.MoreFragment;
import app.download.MyLibraryCatalog;
import app.settings.SettingsFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.dravino.android.oem.Main;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Job E3 (automatic delivery in background): Settings › "Automatic delivery of new issues" schedules the hourly
 * delivery job and switching it off cancels it; a delivery run ends once its issue is delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class DeliverySwitchTest {

    private final DraviNoApp app = DraviNoApp.getExistingInstance();
    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        // The network watcher, process-wide, follows this test's application (an earlier test's may have set it).
        NetworkUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppDriver.useWifi(false);
        stub.stop();
    }

    private List<WorkInfo> syncWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_work").get();
    }

    @Test
    public void theSettingsSwitchSchedulesTheHourlyDeliveryAndSwitchingItOffCancelsIt() throws Exception {
        Main main = (Main) AppDriver.launch().get();
        AppDriver.tap(main.findViewById(R.id.tab_more).findViewById(R.id.root_view));
        AppDriver.tap(AppDriver.find(main, MoreFragment.class).requireView().findViewById(R.id.button_settings));
        View row = AppDriver.find(main, SettingsFragment.class).getBinding().sectionGeneral.itemDelivery;
        assertTrue(AppDriver.texts(row).contains("Automatic delivery of new issues"));

        AppDriver.tap(row.findViewById(R.id.checkbox));
        List<WorkInfo> work = syncWork();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertEquals(3_600_000L, work.get(0).getPeriodicityInfo().getRepeatIntervalMillis());

        AppDriver.tap(row.findViewById(R.id.checkbox));
        assertEquals(WorkInfo.State.CANCELLED, syncWork().get(0).getState());
    }

    @Test
    public void aDeliveryRunEndsOnceItsIssueIsDelivered() throws Exception {
        AppDriver.useWifi(true);
        Service anna = AppDriver.signIn("anna@example.org", "lettura-anna");
        if (!app.getServiceManager().getServices().contains(anna)) {
            app.getServiceManager().addService(anna);
        }
        MyLibraryCatalog.isSyncing = false;
        synchronized (stub.state()) {
            stub.state().owner(stub.state().account("anna@example.org")).autoDelivery.add("vano");
        }
        org.robolectric.android.controller.ActivityController<?> main = AppDriver.launch();
        AppDriver.answerTheStorageQuestionIfShown();
        // The setting as the switch leaves it, without the hourly job the switch schedules (WorkManager would run it beside
        // this run, and on into later tests).
        app.getUserSettings().getMainPrefs().edit().putBoolean("auto_delivery", true).commit();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        Context context = RuntimeEnvironment.getApplication();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        java.util.Date newest = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-11");
        boolean[] waitedForTheDownload = {false};
        try {
            Future<ListenableWorker.Result> run = worker.submit(() -> new DQSyncWorker(context, params).doWork());
            // The start may ask its storage question while the run goes on (the issue is stored once it is answered).
            // The run waits while the download it started runs (a run that ended at once left the issue at 3%).
            AppDriver.Condition ended = () -> {
                AppDriver.answerTheStorageQuestionIfShown();
                app.download.Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate("vano", newest);
                waitedForTheDownload[0] |= !run.isDone() && issue != null && app.getDownloadManager().getRunning(issue) != null;
                return run.isDone();
            };
            assertTrue("the delivery run ended", AppDriver.idleUntil(ended) || AppDriver.idleUntil(ended));
            assertEquals(ListenableWorker.Result.success(), run.get());
        } finally {
            worker.shutdownNow();
        }
        assertTrue("the run waited for the download of its new issue", waitedForTheDownload[0]);
        assertNotNull(app.getMyLibraryCatalog().findByPrefixAndDate("vano", newest));
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.answerTheStorageQuestionIfShown();
            return app.getMyLibraryCatalog().findByPrefixAndDate("vano", newest).hasDownloadFlag();
        }));
        assertTrue(anna.isSignedIn());
        // D3: Open issue on the title's order form (its newest issue, the one delivered) opens it, no longer in progress.
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=vano");
        AppDriver.tap("Open issue");
        android.content.Intent[] reader = new android.content.Intent[1];
        app.download.Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate("vano", newest);
        assertTrue("flags 0x" + Integer.toHexString(issue.flags.get()) + " on " + AppDriver.texts(),
                AppDriver.idleUntil(() -> (reader[0] = org.robolectric.Shadows.shadowOf(main.get()).getNextStartedActivity()) != null));
        assertEquals(issue.getIssueId(), reader[0].getStringExtra("issue_id"));
        assertFalse(Integer.toHexString(issue.flags.get()), issue.isInProgress());
        // The delivery's mark 0x1000 ends at the library's pass after the download, so its activation is not asked again.
        assertTrue(Integer.toHexString(issue.flags.get()),
                AppDriver.idleUntil(() -> (app.getMyLibraryCatalog().findByPrefixAndDate("vano", newest).flags.get() & 0x1000) == 0));
    }
}
