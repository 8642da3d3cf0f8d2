package component;

import android.content.Context;

import app.auth2.AuthorizationManager;
import app.config.AppConfig;
import app.config.DeviceId;
import app.config.UserPreferences;
import app.download.MyLibraryCatalog;
import app.feed2.AccountManager;
import app.inject.InstanceProvider;
import app.request2.NetworkClient;
import app.request2.ServerList;
import app.resourcedownload.ResourceUrlDownloader;

import com.evsanor.dravino.android.core.ServiceManager;

/**
 * The application component as the screen-level factories see it: the process-wide services, and
 * one provider class per service that reads it from the component on every get().
 */
public interface AppComponent {

    /** The application context. */
    Context getNotificationProvider();

    ServiceManager getServiceManager();

    NetworkClient getNetworkClient();

    AppConfig getAppConfig();

    UserPreferences getUserPreferences();

    ServerList getServerList();

    AuthorizationManager getAuthorizationManager();

    ResourceUrlDownloader getResourceUrlDownloader();

    MyLibraryCatalog getMyLibraryCatalog();

    AccountManager getAccountManager();

    DeviceId getDeviceId();

    /** Hands out the component's user preferences. */
    final class UserPreferencesProvider implements InstanceProvider<UserPreferences> {
        private final AppComponent component;

        public UserPreferencesProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public UserPreferences get() {
            return component.getUserPreferences();
        }
    }

    /** Hands out the component's app configuration. */
    final class AppConfigProvider implements InstanceProvider<AppConfig> {
        private final AppComponent component;

        public AppConfigProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AppConfig get() {
            return component.getAppConfig();
        }
    }

    /** Hands out the component's library catalog. */
    final class MyLibraryCatalogProvider implements InstanceProvider<MyLibraryCatalog> {
        private final AppComponent component;

        public MyLibraryCatalogProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public MyLibraryCatalog get() {
            return component.getMyLibraryCatalog();
        }
    }

    /** Hands out the component's account manager. */
    final class AccountManagerProvider implements InstanceProvider<AccountManager> {
        private final AppComponent component;

        public AccountManagerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AccountManager get() {
            return component.getAccountManager();
        }
    }

    /** Hands out the component's device id. */
    final class DeviceIdProvider implements InstanceProvider<DeviceId> {
        private final AppComponent component;

        public DeviceIdProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public DeviceId get() {
            return component.getDeviceId();
        }
    }

    /** Hands out the component's server list. */
    final class ServerListProvider implements InstanceProvider<ServerList> {
        private final AppComponent component;

        public ServerListProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public ServerList get() {
            return component.getServerList();
        }
    }

    /** Hands out the component's authorization manager. */
    final class AuthorizationManagerProvider implements InstanceProvider<AuthorizationManager> {
        private final AppComponent component;

        public AuthorizationManagerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AuthorizationManager get() {
            return component.getAuthorizationManager();
        }
    }

    /** Hands out the component's resource downloader. */
    final class ResourceUrlDownloaderProvider implements InstanceProvider<ResourceUrlDownloader> {
        private final AppComponent component;

        public ResourceUrlDownloaderProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public ResourceUrlDownloader get() {
            return component.getResourceUrlDownloader();
        }
    }

    /** Hands out the component's service manager. */
    final class ServiceManagerProvider implements InstanceProvider<ServiceManager> {
        private final AppComponent component;

        public ServiceManagerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public ServiceManager get() {
            return component.getServiceManager();
        }
    }
}
