package app.menu

import app.DraviNoApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job J9 (e-books, disabled in this build): the app's screen factory refuses every book screen. */
@RunWith(RobolectricTestRunner::class)
class BooksDisabledTest {

    @Test
    fun theRoutersFactoryRefusesBookScreens() {
        val factory = DraviNoApp.getExistingInstance().router.fragmentFactory
        for (screen in listOf<() -> Any>({ factory.createBookDetails() }, { factory.createBooksList() }, { factory.createAudioBooks() })) {
            assertEquals("Books not supported in oem.", assertThrows(NotImplementedError::class.java) { screen() }.message)
        }
    }
}
