package app;

import app.config.AppConfig;
import com.evsanor.dravino.android.core.downloading.DownloadService;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.TestLifecycleApplication;
import testsupport.AppDriver;

/**
 * The app as every test runs it (robolectric.properties): DraviNoApp, whose own bound download service is served as
 * the host serves it (Robolectric hands a binding it doesn't know a null binder, and the app's library sync starts
 * downloads, binding DownloadService, in tests that never start Main). The app's services, and so its AppConfig, are
 * built once per JVM (AppServices.instance); a test that sets a switch through the app's config would leave it set for
 * the tests after it, so each test starts from the config as the build made it.
 */
public class TestDraviNoApp extends DraviNoApp implements TestLifecycleApplication {

    /** Each option object's fields as the build set them: {object, field, value}. */
    private static List<Object[]> built;

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
        AppDriver.serveBinding(DownloadService.class);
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

    @Override
    public void afterTest(Method method) {
    }
}
