package app.menu

import androidx.core.os.bundleOf
import app.DraviNoApp
import app.config.AppConfig
import app.publications2.PublicationDetailsFragment
import app.publications2.LocalStoreHubFragment
import feed.HomeFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rule the Catalogue tab and the catalogue links rest on: the catalogue they open follows the build (the hub, a
 * single title's page, or the home screen when the build has no catalogue).
 */
@RunWith(RobolectricTestRunner::class)
class CatalogueScreenTest {

    private val app get() = DraviNoApp.getExistingInstance()

    @Test
    fun theCatalogueFollowsTheBuild() {
        val factory = app.router.fragmentFactory
        val params = app.appConfiguration.oemBuildParams
        val hub = factory.createNewOrderForm(null)
        assertTrue(hub is LocalStoreHubFragment && !hub.isHome)

        params.singleTitleMode = true
        val title = factory.createNewOrderForm(bundleOf("countrycode" to "CH"))
        assertTrue(title is PublicationDetailsFragment)
        assertFalse(title.requireArguments().getBoolean("IS_HOME"))
        params.singleTitleMode = false

        app.appConfiguration.navigationOptions.isCatalogEnabled = false
        params.newsFeedApi = AppConfig.NewsFeedApi.HomeFeed
        assertTrue(factory.createNewOrderForm(null) is HomeFragment)
    }
}
