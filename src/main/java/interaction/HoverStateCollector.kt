/*
 * Keeps a Boolean state true while at least one hover Enter is still open, dropping each Enter
 * when the Exit that names it arrives. It suspends for as long as the interactions flow is
 * collected.
 */
package interaction

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState

suspend fun HoverStateCollector(interactionSource: InteractionSource, hoverState: MutableState<Boolean>) {
    val hoverInteractions = mutableListOf<HoverInteraction.Enter>()
    interactionSource.interactions.collect { interaction ->
        when (interaction) {
            is HoverInteraction.Enter -> hoverInteractions.add(interaction)
            is HoverInteraction.Exit -> hoverInteractions.remove(interaction.enter)
        }
        // E.g. Enter A, Enter B, Exit A leaves B and keeps the state true.
        hoverState.value = hoverInteractions.isNotEmpty()
    }
}
