package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.DraviNoApp;
import app.api.NdRequest;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job E3 (automatic delivery in background): the auto_delivery setting keeps one hourly "sync_work" job or cancels it, and the job brings the newest issue of a delivered title into My Library. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class AutoDeliveryTest {

    private final DraviNoApp app = DraviNoApp.getExistingInstance();

    private List<WorkInfo.State> syncWork() throws Exception {
        List<WorkInfo.State> states = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_work").get()) {
            states.add(info.getState());
        }
        return states;
    }

    @Test
    public void theSettingSchedulesOneHourlyJobOrCancelsIt() throws Exception {
        // The manifest's androidx.startup provider initializes WorkManager on a device; Robolectric doesn't run it.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        app.getUserSettings().getMainPrefs().edit().putBoolean("auto_delivery", true).commit();
        IxnoTorScheduler.INSTANCE.scheduleSync(app);
        IxnoTorScheduler.INSTANCE.scheduleSync(app);
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_work").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        assertEquals(3_600_000L, infos.get(0).getPeriodicityInfo().getRepeatIntervalMillis());

        app.getUserSettings().getMainPrefs().edit().putBoolean("auto_delivery", false).commit();
        IxnoTorScheduler.INSTANCE.scheduleSync(app);
        assertEquals(Collections.singletonList(WorkInfo.State.CANCELLED), syncWork());
    }

    @Test
    public void theJobDeliversTheNewestIssueOfASubscribedTitle() throws Exception {
        ServiceStub stub = ServiceStub.start(0);
        try {
            NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
            Context context = RuntimeEnvironment.getApplication();
            Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
            if (!app.getServiceManager().getServices().contains(service)) {
                app.getServiceManager().addService(service);
            }
            synchronized (stub.state()) {
                stub.state().owner(stub.state().account("anna@example.org")).autoDelivery.add("vano");
            }
            java.util.Date newest = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-11");
            assertNull(app.getMyLibraryCatalog().findByPrefixAndDate("vano", newest));

            WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                    WorkerFactory.getDefaultWorkerFactory(), null, null);
            app.getUserSettings().getMainPrefs().edit().putBoolean("auto_delivery", true).commit();
            assertEquals(ListenableWorker.Result.success(), new DQSyncWorker(context, params).doWork());

            assertNotNull(app.getMyLibraryCatalog().findByPrefixAndDate("vano", newest));
        } finally {
            stub.stop();
        }
    }
}
