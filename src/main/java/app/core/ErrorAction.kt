/*
 * Pairs a label with an optional callback; error dialogs use these for buttons.
 */
package app.core

data class ErrorAction(val name: String, val callback: Runnable?)
