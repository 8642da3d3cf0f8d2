package app.menu

import android.os.Bundle
import app.DraviNoApp
import app.article3.BaseActivity
import app.api.NdRequest
import app.bootstrap.ReaderFactory
import com.evsanor.dravino.android.core.catalog.Publication
import app.feed.FeedViewHolderFactory
import app.navigation.Router
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import injection.Factory
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job J5 (web purchase): in the web-shop build, paying for an issue opens the shop page for that title, date and the reader's token. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class WebPurchaseNavigationTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0, AppDriver.serviceDataUnderTheAppsServiceName())
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        // The activity binds the app's download service, as the host serves it.
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun payingOpensTheShopPageOfTheIssue() {
        val app = DraviNoApp.getExistingInstance()
        // The device is registered as at start (job A3) and the title is in the stored catalog (as get-titles lists it).
        val service = app.serviceRepository.getDefaultService()
        app.newspaperDao.save(Publication().apply { cid = "tise"; title = "Ticino Sera"; itemId = service.id })
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12")!!
        val issue = app.component.issueFetcher.fetchIssues("tise", day, false, service).blockingGet()

        // The router the app builds when the build has the web shop (KYM).
        val config = app.appConfiguration.apply { kym.enabled = true }
        val router = ReaderFactory(FeedViewHolderFactory(6), Factory { app }, Factory { config }, Factory { app.serviceManager },
            Factory { app.newspaperDao }, Factory { app.serviceReachability }, Factory { app.licenseRepository }).get() as Router
        val host = RouterFragment()
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        router.openPaymentOptions(host, Bundle().apply { putParcelable("get_issues_result", issue) })
        ShadowLooper.idleMainLooper()

        val page = host.childFragmentManager.findFragmentById(R.id.container)!!
        assertEquals("https://www.newsstand.example/appInterface/appPurchase/tise/tise/20261212/" +
            URLEncoder.encode(service.activationId, "UTF-8"), page.arguments!!.getString("WEB_URL"))
    }
}
