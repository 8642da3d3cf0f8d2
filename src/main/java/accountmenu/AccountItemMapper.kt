/*
 * Turns one account Service into the account menu's row model: whether it is offline, whether it
 * is selected, its title, its subtitle and a photo URL sized by dpToPx. SessionSettings sets
 * selectedService before handing the list to p, so the selected flag follows that choice.
 */
package accountmenu

import androidx.work.w_2
import com.evsanor.dravino.android.core.Service
import app.util.dpToPx
import app.matchers.AccountItemPm as AccountItem
import app.core.ServiceReachability

class AccountItemMapper(val serviceReachability: ServiceReachability) : w_2<Any, Any>() {
    var selectedService: Service? = null

    override fun o(from: Any): Any {
        from as Service

        val offline = from.offline || !serviceReachability.hasReachableNotifyService()

        val subtitle = if (from.isRegisteredUser || from.offline)
            from.displayName else null
        val title = if (from.isDeviceAccount) null else from.userInfo?.nickname?.takeIf {
            it.isNotEmpty()
        } ?: from.fullName ?: ""

        var showPhoto = (from.isRegisteredUser && !from.photoUrl.isNullOrEmpty()) || androidx.fragment.app.w_2.n(from.photoUrl)
        var url: String? = null
        if (showPhoto) {
            val resolution = dpToPx(40).toString()
            // The size query joins with & when the URL already has a query string. If dpToPx(40)
            // gives 120, "/p.jpg?v=2" becomes "/p.jpg?v=2&width=120&height=120".
            url = from.photoUrl + (if (from.photoUrl?.contains("?") == true) "&" else "?") + "width=$resolution&height=$resolution"
        }

        val selected = selectedService?.id == from.id

        return AccountItem(offline, selected, from, subtitle, title, showPhoto, url)
    }
}
