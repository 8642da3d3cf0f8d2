/*
 * An Event carrying an error dialog's title, message and two button actions.
 */
package app.core

data class ErrorEvent(
    val title: String,
    val message: String,
    val positiveAction: ErrorAction,
    val negativeAction: ErrorAction
) : Event()
