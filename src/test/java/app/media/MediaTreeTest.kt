package app.media

import android.support.v4.media.MediaMetadataCompat
import app.DraviNoApp
import app.bridge.CatalogRepository
import io.reactivex.disposables.CompositeDisposable
import app.api.NdRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job K3 (media-browser catalog): the browse tree offers my library, top publications and top stories, each folder with its sub-folders, once the root has loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class MediaTreeTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0, AppDriver.serviceDataUnderTheAppsServiceName())
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    private fun buildAndWaitForRoot(): Pair<MediaTree, List<Boolean>> {
        val app = DraviNoApp.getExistingInstance()
        // Built as RadioService.onCreate builds it; a media client waiting for "/" registers as onLoadChildren does.
        val tree = MediaTree(RuntimeEnvironment.getApplication(), app.newspaperDao, app.myLibraryCatalog, CatalogRepository(),
            app.serviceManager, app.appConfiguration, { throw AssertionError(it) }, CompositeDisposable())
        assertEquals(MediaTree.STATE_LOAD_IN_PROGRESS, tree.loadStates["/"])
        val answers = mutableListOf<Boolean>()
        synchronized(tree.loadCallbacks) { tree.loadCallbacks["/"] = { answers += it } }
        AppDriver.idleUntil { answers.isNotEmpty() }
        return tree to answers
    }

    private fun ids(tree: MediaTree, parent: String) =
        tree.itemsByParent[parent]!!.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }

    @Test
    fun rootLoadsTheFoldersAndTellsTheWaitingClient() {
        // The device is registered with the service as at start (job A3).
        DraviNoApp.getExistingInstance().serviceRepository.getDefaultService()
        val (tree, answers) = buildAndWaitForRoot()

        assertEquals(listOf(true), answers)
        assertEquals(MediaTree.STATE_LOAD_COMPLETED, tree.loadStates["/"])
        assertEquals(listOf(MediaTree.ID_MY_LIBRARY, MediaTree.ID_TOP_PUBLICATIONS, MediaTree.ID_TOP_STORIES), ids(tree, "/"))
        assertEquals(listOf(MediaTree.ID_RECENT, MediaTree.ID_DOWNLOADED), ids(tree, MediaTree.ID_MY_LIBRARY))
        assertEquals(listOf(MediaTree.ID_MAGAZINES, MediaTree.ID_NEWSPAPERS), ids(tree, MediaTree.ID_TOP_PUBLICATIONS))
        // Top stories come later from the home feed, so that folder still waits.
        assertEquals(MediaTree.STATE_LOAD_IN_PROGRESS, tree.loadStates[MediaTree.ID_TOP_STORIES])
        assertEquals("My library", tree.findItem(MediaTree.ID_MY_LIBRARY)!!.description.title.toString())
    }

    @Test
    fun withoutAServiceTheRootFailsAndTheClientGetsNothing() {
        val (tree, answers) = buildAndWaitForRoot()

        assertEquals(listOf(false), answers)
        assertEquals(MediaTree.STATE_LOAD_FAILED, tree.loadStates["/"])
        assertNull(tree.itemsByParent["/"])
    }
}
