package app

import app.ads.placeholder.AdViewFactory
import app.ads.placeholder.ViewFactory

/**
 * The ad-view frameworks a build can use; app.advertising.ServiceProvider (kind 2) takes the
 * alternative one when the build sets appBuild.useAlternative. Both build the ad views through the
 * app's ad view factory, the one ad framework this app has.
 */
class AdvertisementModule {
    val defaultFramework: ViewFactory = AdViewFactory()
    val alternativeFramework: ViewFactory = AdViewFactory()
}
