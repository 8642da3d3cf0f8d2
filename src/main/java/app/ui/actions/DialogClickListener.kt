/*
 * Handles a dialog button whose action depends on type. Type 0 deletes the library view model's
 * selected unlocked items, 1 cancels device authorization, and any other value finishes the
 * activity. data must be of the type that matches its case, or the cast fails.
 */
package app.ui.actions

import android.content.DialogInterface
import androidx.work.m_2
import app.auth2.DeviceAuthController
import app.bundles3.CallbackAdapter
import app.bundles.CallbackHandler
import app.download.Issue
import app.homefeed.HomeFeedObserver
import app.issues.CallbackDispatcher
import app.issues.MyLibraryViewModel
import app.library.SelectionResultMapper
import app.rxconsumers.RxConsumer
import app.rxfunctions.RxFunction
import com.evsanor.dravino.android.oem.Main

class DialogClickListener(val data: Any, val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val model = data as MyLibraryViewModel
                dialog.dismiss()
                val selectedItems = model.selectedItems
                val repository = model.catalog
                // Locked items are never deleted
                val list = selectedItems.filter { !(it as Issue).isLocked }
                // The chain is built from the unlocked selection and the model's catalog; the
                // subscribing observer is also added to model.disposables, which ties its lifetime
                // to that collection.
                val toList = q00.l_2.h(list).f(CallbackAdapter(21, m_2(repository, 5))).p()
                val mapped = e10.r_2(toList, RxFunction(18, SelectionResultMapper.INSTANCE))
                val single = e10.m_2(mapped, RxConsumer(3, HomeFeedObserver(model, 2)))
                    .i(r00.a_2.a())
                    .o(n10.a_2.c)
                val observer = y00.g_2(CallbackHandler(2, CallbackDispatcher(model, 0)), w00.a_2.e)
                single.c(observer)
                model.disposables.add(observer)
            }
            1 -> {
                val controller = data as DeviceAuthController
                // Uses cancel rather than dismiss, then tells the controller that authorization
                // was cancelled.
                dialog.cancel()
                controller.onCancelled()
            }
            else -> {
                val activity = data as Main
                dialog.dismiss()
                activity.finish()
            }
        }
    }

}
