/*
 * Runs a small search model through its base view model under Robolectric. Three typed actions are
 * given by setAction and sendAction in turn. Once the main looper idles, the test checks that they
 * were handled in the order given and that the state ends on the last one. Two effects are then
 * given the same two ways, and only one of them can be taken.
 */
package base.viewmodel

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs B2/C4 (the flow feed's and the catalog search's view models): actions reach the model in order; of effects not yet taken only the latest is kept. */
@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    private data class Typed(val text: String) : UiEvent
    private data class Open(val screen: String) : NavigationEvent
    private data class Shown(val query: String) : UiState

    private class SearchModel : BaseViewModel<Typed, UiState, Open>() {
        val handled = mutableListOf<String>()
        override fun createInitialState(): UiState = UiState.Noop
        override fun handleAction(action: Typed) {
            handled += action.text
            setState(Shown(action.text))
        }
    }

    @Test
    fun actionsInOrderLatestPendingEffectOnly() {
        val model = SearchModel()
        assertEquals(UiState.Noop, model.viewState.value)
        model.setAction(Typed("r"))
        model.sendAction(Typed("ro"))
        model.setAction(Typed("rom"))
        // Every check below comes after the main looper is idled, so anything the calls above
        // queued on it has already run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("r", "ro", "rom"), model.handled)
        assertEquals(Shown("rom"), model.stateFlow.value)

        model.setEffect(Open("article"))
        model.sendEffect(Open("publication"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Open("publication"), model.effects.tryReceive().getOrNull())
        // A second tryReceive finds the channel empty, which shows that the earlier "article"
        // effect was not kept as well.
        assertNull(model.effects.tryReceive().getOrNull())
    }
}
