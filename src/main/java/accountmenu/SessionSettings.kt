package accountmenu

import androidx.work.w_2
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import app.matchers.BannerItem as HeaderItem
import app.matchers.IntKeyMatcher
import app.matchers.DiffableItem

class SessionSettings(val accountItemPmMapper: AccountItemMapper) : w_2<Any, Any>() {
    var useAddAccountLabel = false
    var showHeaderItem = false
    var showSignInItem = false
    var selectedService: Service? = null

    /** The premium trial can be offered: the trial banner heads the list (the header item). */
    var isTrialAvailable: Boolean
        get() = showHeaderItem
        set(value) {
            showHeaderItem = value
        }

    /** A registered user is online: the action row adds an account instead of signing in. */
    var hasOnlineUser: Boolean
        get() = useAddAccountLabel
        set(value) {
            useAddAccountLabel = value
        }

    /** The services can't be reached: the action row offers to sign in again. */
    var showUnreachable: Boolean
        get() = showSignInItem
        set(value) {
            showSignInItem = value
        }

    /** The menu's items for [services]: the accounts, then the banner and the action row as set. */
    fun buildAccountItems(services: List<*>): List<DiffableItem> = buildItems(services).map { it as DiffableItem }

    override fun o(from: Any): Any {
        return buildItems(from as List<*>)
    }

    fun buildItems(from: List<*>): ArrayList<Any> {
        val items = arrayListOf<Any>()
        val accountItems = from
        val selected = selectedService
        // Set before mapping so that each account item is marked selected by comparing ids with
        // this service.
        accountItemPmMapper.selectedService = selected
        // Account items always come first, then the optional header, then the optional sign-in
        // item.
        items.addAll(accountItemPmMapper.p(accountItems))
        if (showHeaderItem) {
            items.add(HeaderItem())
        }
        if (showSignInItem) {
            val labelId = if (useAddAccountLabel) R.string.add_account else R.string.sing_in
            items.add(IntKeyMatcher(labelId))
        }
        return items
    }
}
