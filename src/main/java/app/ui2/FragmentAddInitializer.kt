package app.ui2

import androidx.fragment.app.m0_2
import app.storage2.applyFadeTransition

/**
 * Runs on the fragment transaction so every add gets the fade transition.
 */
val FragmentAddInitializer: m0_2.() -> Unit = { applyFadeTransition(this) }
