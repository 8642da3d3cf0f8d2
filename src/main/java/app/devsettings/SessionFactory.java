/*
 * Builds a new DebugModeSettings from five provider-supplied dependencies each time get() is
 * called. It keeps no state beyond the providers handed to its constructor. The constructor stores
 * its parameters by position, provider0 through provider4, and each field's generic type, not its
 * name, tells which dependency it yields.
 */
package app.devsettings;

import app.config.UserPreferences;

import app.request2.ServerList;

import app.resourcedownload.ResourceUrlDownloader;

import app.auth2.AuthorizationManager;

import com.evsanor.dravino.android.core.ServiceManager;

import component.AppComponent;

import app.inject.InstanceProvider;

import injection.InstanceFactory;

public final class SessionFactory implements InstanceFactory {
    public final InstanceProvider<ServerList> accountProvider;
    public final InstanceProvider<ResourceUrlDownloader> cacheProvider;
    public final InstanceProvider<UserPreferences> sessionProvider;
    public final InstanceProvider<ServiceManager> settingsProvider;
    public final InstanceProvider<AuthorizationManager> subscriptionProvider;

    /**
     * Parameters are stored by position: provider1 supplies the server list, provider2 the
     * authorization manager, provider3 the downloader and provider4 the service manager.
     */
    public SessionFactory(InstanceFactory provider0, AppComponent.ServerListProvider provider1, AppComponent.AuthorizationManagerProvider provider2, AppComponent.ResourceUrlDownloaderProvider provider3, AppComponent.ServiceManagerProvider provider4) {
        this.sessionProvider = provider0;
        this.accountProvider = provider1;
        this.subscriptionProvider = provider2;
        this.cacheProvider = provider3;
        this.settingsProvider = provider4;
    }

    /**
     * Providers are read in field order, which differs from the argument order used in the
     * constructor call below.
     */
    @Override
    public final Object get() {
        UserPreferences userPreferences = this.sessionProvider.get();

        ServerList serverList = this.accountProvider.get();

        AuthorizationManager authorizationManager = this.subscriptionProvider.get();

        ResourceUrlDownloader resourceUrlDownloader = this.cacheProvider.get();

        ServiceManager serviceManager = this.settingsProvider.get();

        // Argument order must match the DebugModeSettings constructor: preferences, servers,
        // downloader, authorization, service manager.
        return new DebugModeSettings(userPreferences, serverList, resourceUrlDownloader, authorizationManager, serviceManager);
    }
}
