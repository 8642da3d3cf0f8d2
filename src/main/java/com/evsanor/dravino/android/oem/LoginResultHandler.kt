/*
 * Takes any JSON result and sets the splash view model's UI state to a successful login.
 */
package com.evsanor.dravino.android.oem

import com.google.gson.JsonElement

class LoginResultHandler(
        private val viewModel: SplashViewModel
) : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {
        viewModel.uiState.value = ViewState.LoginSuccess()
    }
}
