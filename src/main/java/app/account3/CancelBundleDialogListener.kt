/*
 * Dismisses the dialog first, then dispatches CancelUserBundleAction for its bundle, whatever
 * button was pressed.
 */
package app.account3

import android.content.DialogInterface

class CancelBundleDialogListener(
    private val viewModel: AccountDetailsFragment,
    private val bundleId: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        viewModel.dispatchAction(AccountAction.CancelUserBundleAction(bundleId))
    }
}
