package app.issues

import app.DraviNoApp
import app.bootstrap.AppInitializer
import app.api.NdRequest
import app.download.Issue
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/**
 * Job E1 (My Library): the issues the service gave the user are listed in the library, newest first; an issue the user
 * deletes leaves the library for good (memory, database and files), not only until the library is read again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class MyLibraryDeleteTest {

    private val stub = ServiceStub.start(0)

    @After
    fun tearDown() = stub.stop()

    /** Waits until the library publishes [expected] after [action] (a reload that a library change started before the
     *  action may publish first). */
    private fun assertPublished(expected: List<String>, model: MyLibraryViewModel, action: () -> Unit) {
        val before = model.collectionsSubject.value
        action()
        fun ids() = model.collectionsSubject.value?.takeIf { it !== before }?.map { it.issueId.substring(0, 12) }
        if (!AppDriver.idleUntil { ids() == expected }) {
            throw AssertionError("expected $expected, the library published " + ids())
        }
    }

    @Test
    fun theUsersIssuesAreListedNewestFirstAndADeletedIssueStaysDeleted() {
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        val service = AppDriver.signIn("anna@example.org", "lettura-anna")
        val app = DraviNoApp.getExistingInstance()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        for (date in listOf("2026-12-11", "2026-12-12")) {
            stub.grantPurchase("anna@example.org", "tise", date)
            assertTrue(app.component.issueFetcher.orderIssue("tise", day.parse(date), service).blockingGet().isAccessGranted)
        }
        assertTrue(app.myLibraryCatalog.sync(service))

        val model = AppInitializer.instance!!.contentRepository!!.libraryViewModel()
        assertPublished(listOf("tise20261212", "tise20261211"), model) { model.reload(false) }

        val older: Issue = model.items.first { it.issueId.startsWith("tise20261211") }
        model.selectedItems.add(older)
        assertPublished(listOf("tise20261212"), model) { model.deleteSelected() }
        assertPublished(listOf("tise20261212"), model) { model.reload(false) }
    }
}
