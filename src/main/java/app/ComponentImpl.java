/*
 * Declares public provider fields for view models, with getProvideDeviceManagementFragmentFactory
 * returning the shared view model factory field. It also nests eight AppComponent2-backed
 * providers that parallel AppComponent's but implement injection.Provider rather than Factory.
 * Nothing in this class assigns the fields, so each holds null until a caller sets it. Each nested
 * provider calls one AppComponent2 accessor on every get() and keeps no result.
 */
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
import injection.Provider;

import com.evsanor.dravino.android.core.ServiceManager;

import androidx.lifecycle.ViewModelProvider;
import app.db.tables.NewspaperDao;
import app.download.MyLibraryCatalog;

/**
 * There is no constructor here, so the field defaults hold until someone outside writes them.
 */
public final class ComponentImpl implements AppComponentHolder {

    public ProviderBinder providerBinder;
    public SwitchingProvider switchingProvider;
    public ProviderFactory providerFactory;
    public Provider<ViewModelProvider.Factory> settingsAllViewModelProvider;
    public AboutHelper aboutHelper;

    /**
     * Typed Provider<?>, so callers must cast the value get() returns.
     */
    public Provider<?> deviceManagementProvider;
    public Provider<?> issuesProvider;
    public Provider<?> regionsProvider;
    public Provider<?> libraryProvider;

    /** Builds every view model of this component by its class. */
    public q10.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

    /** The device management screen takes its view model from the same factory. */
    public q10.a_2<ViewModelProvider.Factory> getProvideDeviceManagementFragmentFactory() {
        // Returns the field itself, so the result is null before viewModelFactoryProvider is set
        // and follows any reassignment.
        return viewModelFactoryProvider;
    }

    /** The library of downloaded issues, which the issues view model works on. */
    public static final class IssuesRepositoryProvider implements Provider<MyLibraryCatalog> {
        public final AppComponent2 appComponent;

        public IssuesRepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final MyLibraryCatalog get() {
            // Returns DiHelper.check's result directly. The other Sources instead call check and
            // then return their own local.
            return DiHelper.check(appComponent.getLocaleProvider());
        }
    }

    /** The catalogue of publications, which the regions view model works on. */
    public static final class RegionsRepositoryProvider implements Provider<NewspaperDao> {
        public final AppComponent2 appComponent;

        public RegionsRepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final NewspaperDao get() {
            // articleProvider() is also what AppComponent's NewspaperDaoSource returns.
            return DiHelper.check(appComponent.articleProvider());
        }
    }

    /** The library of downloaded issues, which the library view model works on. */
    public static final class LibraryRepositoryProvider implements Provider<MyLibraryCatalog> {
        public final AppComponent2 appComponent;

        public LibraryRepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final MyLibraryCatalog get() {
            // Same body as IssuesRepositoryProvider.get(): two separate classes return the same
            // accessor.
            return DiHelper.check(appComponent.getLocaleProvider());
        }
    }

    /**
     * The only provider in this class that returns its value without DiHelper.check.
     */
    public static final class ContextProvider implements Provider {

        public final AppComponent2 appComponent;

        public ContextProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            return appComponent.getNotificationProvider();
        }

    }

    /**
     * Same accessor and check as AppComponent's ServiceManagerSource, as a Provider instead of a
     * Factory. The three Sources below mirror their AppComponent twins the same way.
     */
    public static final class ServiceManagerSource implements Provider {

        public final AppComponent2 appComponent;

        public ServiceManagerSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            ServiceManager diskCache = appComponent.getDiskCache();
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
