package injection;

import app.DraviNoApp;
import app.analytics.CompositeAnalyticsTracker;
import app.auth2.AuthorizationManager;
import app.books2.ClientConfig;
import app.config.AppConfig;
import app.config.DeviceId;

import com.evsanor.dravino.android.core.ServiceManager;

/**
 * The application module's providers of the sign-in screen's dependencies
 * (authorization.AuthViewModelFactory): each hands out the application's own instance.
 */
public final class AppModule {

    private AppModule() {
    }

    /** The analytics tracker. */
    public static final class TokenStoreFactory implements q10.a_2<CompositeAnalyticsTracker> {
        @Override
        public CompositeAnalyticsTracker get() {
            return DraviNoApp.getExistingInstance().getAnalytics();
        }
    }

    /** The app configuration. */
    public static final class ProfileFactory implements q10.a_2<AppConfig> {
        @Override
        public AppConfig get() {
            return DraviNoApp.getExistingInstance().getAppConfiguration();
        }
    }

    /** The device identity. */
    public static final class SettingsFactory implements q10.a_2<DeviceId> {
        @Override
        public DeviceId get() {
            return DraviNoApp.getExistingInstance().deviceId;
        }
    }

    /** The services the reader is signed in to. */
    public static final class CoreFactory implements q10.a_2<ServiceManager> {
        @Override
        public ServiceManager get() {
            return DraviNoApp.getExistingInstance().getServiceManager();
        }
    }

    /** The device and account authorization. */
    public static final class CatalogFactory implements q10.a_2<AuthorizationManager> {
        @Override
        public AuthorizationManager get() {
            return DraviNoApp.getExistingInstance().getServiceRepository();
        }
    }

    /** The client configuration of the services. */
    public static final class LogFactory implements q10.a_2<ClientConfig> {
        @Override
        public ClientConfig get() {
            return DraviNoApp.getExistingInstance().getLicenseRepository();
        }
    }
}
