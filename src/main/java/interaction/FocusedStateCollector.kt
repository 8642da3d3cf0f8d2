/*
 * Keeps a Boolean state true while at least one Focus from the source has not yet been ended by
 * the Unfocus naming it. It suspends while the interactions flow runs and returns only when that
 * flow completes or the coroutine is cancelled.
 */
package interaction

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState

suspend fun FocusedStateCollector(interactionSource: InteractionSource, focusedState: MutableState<Boolean>) {
    val focusInteractions = mutableListOf<FocusInteraction.Focus>()
    interactionSource.interactions.collect { interaction ->
        when (interaction) {
            is FocusInteraction.Focus -> focusInteractions.add(interaction)
            is FocusInteraction.Unfocus -> focusInteractions.remove(interaction.focus)
        }
        // Rewritten after every interaction, so Focus A, Focus B, Unfocus A leaves B and keeps
        // true.
        focusedState.value = focusInteractions.isNotEmpty()
    }
}
