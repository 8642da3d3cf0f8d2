/*
 * Keeps a Boolean state true while any Press from the source is still open. Both Release and
 * Cancel remove the Press they name, so an abandoned gesture does not leave the state stuck true.
 * It suspends for as long as the interactions flow is collected.
 */
package interaction

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

suspend fun PressedStateCollector(interactionSource: InteractionSource, pressedState: MutableState<Boolean>) {
    val pressInteractions = mutableListOf<PressInteraction.Press>()
    interactionSource.interactions.collect { interaction ->
        when (interaction) {
            is PressInteraction.Press -> pressInteractions.add(interaction)
            is PressInteraction.Release -> pressInteractions.remove(interaction.press)
            is PressInteraction.Cancel -> pressInteractions.remove(interaction.press)
        }
        pressedState.value = pressInteractions.isNotEmpty()
    }
}
