/*
 * About-screen states; the fragment renders only ConfigurationState, which carries the config and
 * version text.
 */
package app.about

import app.config.AppConfig
import base.viewmodel.UiState

sealed interface AboutState : UiState {

    object IdleState : AboutState

    data class ConfigurationState(val appConfiguration: AppConfig, val version: String) : AboutState
}
