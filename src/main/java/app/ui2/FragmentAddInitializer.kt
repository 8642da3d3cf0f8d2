/*
 * Transaction setup lambda that applies the fade transition to its receiver.
 */
package app.ui2

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyFadeTransition

val FragmentAddInitializer: FragmentTransaction.() -> Unit = { applyFadeTransition() }
