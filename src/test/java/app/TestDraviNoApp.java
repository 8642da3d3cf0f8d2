package app;

import com.evsanor.dravino.android.core.downloading.DownloadService;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;
import testsupport.AppDriver;

/**
 * The app as every test runs it (robolectric.properties): DraviNoApp, whose own bound download service is served as
 * the host serves it. Robolectric hands a binding it doesn't know a null binder, and the app's library sync starts
 * downloads (binding DownloadService) in tests that never start Main.
 */
public class TestDraviNoApp extends DraviNoApp implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
        AppDriver.serveBinding(DownloadService.class);
    }

    @Override
    public void afterTest(Method method) {
    }
}
