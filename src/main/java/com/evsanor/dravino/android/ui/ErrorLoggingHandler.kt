/*
 * Passes a throwable to t80.a_2.a.d, then sends ShowLoading followed by an error dialog carrying
 * the throwable's message.
 */
package com.evsanor.dravino.android.ui

class ErrorLoggingHandler(
    private val viewModel: IssueViewModel
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        t80.a_2.a.d(throwable)
        viewModel.sendEffect(NewOrderEffect.ShowLoading)
        viewModel.sendEffect(NewOrderEffect.ShowErrorDialog(message = throwable.message ?: ""))
    }
}
