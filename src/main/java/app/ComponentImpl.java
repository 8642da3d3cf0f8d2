package app;

import about.AboutHelper;
import app.bootstrap.AppComponent2;
import app.config.AppConfig;
import app.config.DeviceId;
import app.core.StringProvider;
import di.DiHelper;
import di.ProviderBinder;
import provider.SwitchingProvider;
import providerfactory.ProviderFactory;
import inject.Provider;

import com.evsanor.dravino.android.core.ServiceManager;

public final class ComponentImpl implements AppComponentHolder {

    public ProviderBinder providerBinder;
    public SwitchingProvider switchingProvider;
    public ProviderFactory providerFactory;
    public Provider<SettingsAllViewModel> settingsAllViewModelProvider;
    public AboutHelper aboutHelper;

    public static final class ContextProvider implements Provider {

        public final AppComponent2 appComponent;

        public ContextProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            // Despite the name, this returns the notification provider.
            return appComponent.getNotificationProvider();
        }

    }

    public static final class ServiceManagerSource implements Provider {

        public final AppComponent2 appComponent;

        public ServiceManagerSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            ServiceManager diskCache = appComponent.getDiskCache();
            // Fails here if the component gives no value, rather than at the point of use.
            DiHelper.check(diskCache);
            return diskCache;
        }

    }

    public static final class DeviceIdSource implements Provider {

        public final AppComponent2 appComponent;

        public DeviceIdSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            DeviceId billingProvider = appComponent.billingProvider();
            DiHelper.check(billingProvider);
            return billingProvider;
        }

    }

    public static final class AppConfigSource implements Provider {

        public final AppComponent2 appComponent;

        public AppConfigSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            AppConfig bookmarkProvider = appComponent.getBookmarkProvider();
            DiHelper.check(bookmarkProvider);
            return bookmarkProvider;
        }

    }

    public static final class StringProviderSource implements Provider {

        public final AppComponent2 appComponent;

        public StringProviderSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            StringProvider colorProvider = appComponent.getColorProvider();
            DiHelper.check(colorProvider);
            return colorProvider;
        }

    }

}
