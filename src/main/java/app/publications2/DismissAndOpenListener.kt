/*
 * Dialog button handler that dismisses the dialog first and then asks the app router to open a new
 * order form inside the owning fragment's router container.
 */
package app.publications2

import android.content.DialogInterface
import app.DraviNoApp
import app.webviewer.BaseController

class DismissAndOpenListener(
    val owner: PublicationsListFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int,
    ) {
        val controller: BaseController = owner
        val dialog = di
        dialog.dismiss()
        DraviNoApp.getExistingInstance().router.openNewOrderForm(controller.routerFragment)
    }
}
