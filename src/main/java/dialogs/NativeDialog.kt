package dialogs

import android.content.Context
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import app.webviewer.BaseController
import app.navigation.Router
import ch.laregione.app.R
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import menu.MenuAdapter

/**
 * The action menu of the flow on screen, shown as a dialog: it takes the place of the menu's
 * popup when that had to close because the flow's layout changed size (the popup's anchor moved).
 * The entries are the flow's own action items and act on a tap as in the popup.
 */
class NativeDialog(context: Context) : AppCompatDialog(context, R.style.Theme_Dravino_Info_Dialog_Alert) {
    init {
        var top: BaseController? = Router.RouterResolver.findCurrentRouterFragment(context)?.getTopBaseFragment()
        // The flows sit in their own router: its top fragment is the flow shown.
        if (top is FlowRouterFragment) {
            top = top.getTopBaseFragment()
        }
        val list = ListView(context)
        list.adapter = MenuAdapter(context, (top as? FlowFragment)?.createActionItems())
        setContentView(list)
        setCanceledOnTouchOutside(true)
    }
}
