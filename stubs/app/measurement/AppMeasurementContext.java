// Stand-in for the measurement SDK's central object (play-services-measurement internal, merged in the vendored app/measurement code): the parts the vendored tasks reach through it. Measuring is the served SDK's work; nothing here sends data.
package app.measurement;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public class AppMeasurementContext {
    public final Clock clock = DefaultClock.getInstance();
    public final AppSettings2 settings;
    public final ConfigSource config;
    public final TaskRunner taskRunner;
    public final Logger2 logger;
    public final EventDispatcher dispatcher;
    private final AppInfo appInfo;
    private final ConsentSettingsRunner consentRunner;
    private final boolean enabled;

    public AppMeasurementContext(Context context, String appId, String googleAppId, boolean enabled) {
        this.settings = new AppSettings2(context);
        this.config = new ConfigSource();
        this.taskRunner = new TaskRunner();
        this.logger = new Logger2();
        this.dispatcher = new EventDispatcher(logger);
        this.appInfo = new AppInfo(appId, googleAppId);
        this.consentRunner = new ConsentSettingsRunner(this);
        this.enabled = enabled;
    }

    /** Whether measurement is switched on for this app. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The ids of the measured app. */
    public AppInfo appInfo() {
        return appInfo;
    }

    /** The runner of the tasks that talk to the measurement service. */
    public ConsentSettingsRunner consentRunner() {
        return consentRunner;
    }

    /** A part built with this context (settings, dispatcher) must be there before it is used. */
    public static void requireInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** A part started with this context (logger, task runner) must be there before it is used. */
    public static void requireReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    /** The app's ids: its package-level app id and its Google app id (empty when none is set). */
    public static final class AppInfo {
        private final String appId;
        private final String googleAppId;

        public AppInfo(String appId, String googleAppId) {
            this.appId = appId;
            this.googleAppId = googleAppId;
        }

        public String getAppId() {
            return appId;
        }

        public String getGoogleAppId() {
            return googleAppId;
        }
    }
}
