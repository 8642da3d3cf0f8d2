package app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import app.config.AppConfig;
import com.evsanor.dravino.android.core.downloading.DownloadService;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;
import playstore.PlayStoreBilling;
import servicestub.StubData;
import testsupport.AppDriver;

/**
 * The app as every test runs it (robolectric.properties): DraviNoApp, whose own bound download service is served as
 * the host serves it (Robolectric hands a binding it doesn't know a null binder, and the app's library sync starts
 * downloads, binding DownloadService, in tests that never start Main). The app's services, and so its AppConfig, are
 * built once per JVM (AppServices.instance); a test that sets a switch through the app's config would leave it set for
 * the tests after it, so each test starts from the config as the build made it. The Play Store's billing service, which
 * Play Billing binds and these machines lack, is served by its stand-in.
 */
public class TestDraviNoApp extends DraviNoApp implements TestLifecycleApplication {

    /** Each option object's fields as the build set them: {object, field, value}. */
    private static List<Object[]> built;
    /** The store's products (the service stand-in's data), and this test's Play Store billing service. */
    private static StubData storeData;
    private static PlayStoreBilling playStore;

    /** The Play Store billing service Play Billing binds in this test (no purchase until the test grants one). */
    public static PlayStoreBilling playStore() {
        return playStore;
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
        AppDriver.serveBinding(DownloadService.class);
        servePlayStore();
        // The reader accepted the GDPR banner at an earlier start: the build shows it at a first start and holds the
        // start over the splash until it is accepted. The banner's own tests remove the answer.
        getUserSettings().getStatePrefs().edit().putBoolean("GdprAccepted", true).commit();
        AppConfig config = getAppConfiguration();
        try {
            if (built == null) {
                built = new ArrayList<>();
                snapshot(config);
                for (Field field : AppConfig.class.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        Object options = field.get(config);
                        if (options != null && options.getClass().getName().startsWith("app.config.")) {
                            snapshot(options);
                        }
                    }
                }
            } else {
                for (Object[] entry : built) {
                    ((Field) entry[1]).set(entry[0], entry[2]);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the store's billing service where Play Billing looks for it and binds it, with no purchase yet. */
    private void servePlayStore() {
        try {
            storeData = storeData != null ? storeData : StubData.load(StubData.defaultFile());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        playStore = new PlayStoreBilling(storeData);
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = PlayStoreBilling.PACKAGE;
        store.serviceInfo.name = PlayStoreBilling.PACKAGE + ".billing.InAppBillingService";
        Intent intent = new Intent(PlayStoreBilling.ACTION).setPackage(PlayStoreBilling.PACKAGE);
        Shadows.shadowOf(getPackageManager()).addResolveInfoForIntent(intent, store);
        ComponentName component = new ComponentName(PlayStoreBilling.PACKAGE, store.serviceInfo.name);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(intent).setComponent(component), component, playStore);
    }

    private static void snapshot(Object options) throws IllegalAccessException {
        for (Field field : options.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                    && (field.getType().isPrimitive() || field.getType().isEnum() || field.getType() == String.class)) {
                field.setAccessible(true);
                built.add(new Object[] {options, field, field.get(options)});
            }
        }
    }

    /** Main and the other activities the test started close, so none of their work runs into the next test. */
    @Override
    public void afterTest(Method method) {
        AppDriver.closeLaunched();
    }
}
