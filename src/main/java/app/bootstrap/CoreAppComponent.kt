package app.bootstrap

import app.DraviNoApp

/**
 * The application component as the screen-level factories read it (component.AppComponent, e.g. the radio screen's
 * AppComponentProvider): the services of the core component.
 */
class CoreAppComponent(private val core: CoreComponent) : component.AppComponent {
    override fun getNotificationProvider() = core.context
    override fun getServiceManager() = core.serviceManager
    override fun getNetworkClient() = core.networkClient
    override fun getAppConfig() = core.appConfig
    override fun getUserPreferences() = core.userPreferences
    override fun getServerList() = core.serverList
    override fun getAuthorizationManager() = core.authorizationManager
    override fun getResourceUrlDownloader() = DraviNoApp.getExistingInstance().resourceUrlDownloader
    override fun getMyLibraryCatalog() = core.myLibraryCatalog
    override fun getAccountManager() = core.autoTranslation
    override fun getDeviceId() = core.deviceId
}
