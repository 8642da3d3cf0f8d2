package radio

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.x0_2
import app.flowutils.send as sendValue
import app.player.RadioViewState
import kotlinx.coroutines.flow.receiveAsFlow
import programs.RadioProgram

/**
 * State of a station radio: the program playing, the index of the station it belongs to, the
 * player events and the screen updates, each handed on through its own flow.
 */
internal class RadioViewModel(@JvmField val host: Host) : ViewModel() {

    /** What the view model needs of the screen that shows the radio. */
    interface Host {
        val context: Context
    }

    /** The program playing now; null before the player reports one. */
    var program: RadioProgram? = null

    /** The index of the station the current program belongs to; -1 before one is known. */
    var stationIndex: Int = -1

    private val eventChannel = kotlinx.coroutines.channels.Channel<RadioPlayerEvent>(-1)
    val eventFlow = eventChannel.receiveAsFlow()

    private val stateChannel = kotlinx.coroutines.channels.Channel<RadioViewState>(-1)
    val stateFlow = stateChannel.receiveAsFlow()

    fun sendEvent(event: RadioPlayerEvent) {
        eventChannel.sendValue(x0_2.u(this), event)
    }

    fun setState(state: RadioViewState) {
        stateChannel.sendValue(x0_2.u(this), state)
    }
}
