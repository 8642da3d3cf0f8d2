package app

import app.config.AppConfig
import com.evsanor.dravino.android.core.ServiceManager

/**
 * What start-up needs to load the first page of the home feed: whether the build shows a home
 * feed ([config]) and the services it is loaded from ([serviceManager]).
 */
class HomeFeedLoader(val config: AppConfig, val serviceManager: ServiceManager)
