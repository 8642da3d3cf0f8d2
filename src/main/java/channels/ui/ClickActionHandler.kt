/*
 * Routes a view click to one of four actions chosen by kind, with target and extra holding the
 * objects that action needs, cast at click time. Kind 0 hands a newspaper row's Publication to the
 * ChannelsAdapter's listener. Kind 1 passes a ServiceProvider to an AuthorizationFragment. Kind 2
 * forwards a FilterItem and the clicked view through a FilterAdapter's listener. Any other kind
 * opens personal-info editing from an AccountDetailsFragment. The casts are unchecked, so kind and
 * the types of target and extra must agree.
 */
package channels.ui

import android.os.Bundle
import android.view.View
import app.account3.AccountDetailsFragment
import app.account3.AccountState
import app.banner.FilterAdapter
import app.banner.FilterItem
import app.core.FragmentCallbackW as TransitionMode
import authorization.AuthorizationFragment
import channels.ChannelsItemView
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.view.FilterButtonsView
import display.DisplayMode
import filterbuttons.FilterButtonsListener
import app.oauth.ServiceProvider
import java.lang.ref.WeakReference

class ClickActionHandler(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as ChannelsAdapter
                adapter.itemClickListener?.onItemClick(
                    (extra as ChannelsItemView.NewspaperChannelItemView).value as Publication
                )
            }
            1 -> (target as AuthorizationFragment).handleProviderSelected(extra as ServiceProvider)
            2 -> {
                val listener = (target as FilterAdapter).listener
                // With no listener on the adapter, the click is dropped.
                if (listener != null) {
                    // The adapter's listener forwards clicks to the owning filter buttons view
                    val filterButtonsView = (listener as FilterButtonsListener).owner as FilterButtonsView
                    filterButtonsView.listener?.onFilterClicked(extra as FilterItem, view)
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here. Nothing happens unless the account
                // state has a service and the user is registered with it.
                val state = target as AccountState
                val fragment = extra as AccountDetailsFragment
                val service = state.service
                if (service != null && service.isRegisteredUser) {
                    val pageController = fragment.pageController
                    val dialogRouter = fragment.dialogRouter
                    val serviceId = service.id
                    val bundle = Bundle()
                    bundle.putLong("preferred_service", serviceId)
                    bundle.putParcelable("user_info", state.userInfo)
                    bundle.putInt("requestForResult", 20002)
                    val editFragment = pageController.fragmentFactory.createEditPersonalInfo(bundle)
                    // The edit fragment holds the account fragment only through a weak reference,
                    // so it does not keep that fragment alive.
                    editFragment.cachedFragment = WeakReference(fragment)
                    editFragment.targetUid = fragment.instanceId
                    // In dialog mode the editor is shown as a dialog on the router's child
                    // fragment manager; otherwise it is added with the default transition. If
                    // dialogRouter is null, neither happens.
                    if (DisplayMode.isDialog()) {
                        dialogRouter?.childFragmentManager?.let {
                            editFragment.show(it, "EditPersonalInfoFragment")
                        }
                    } else {
                        dialogRouter?.addFragmentWithTag(editFragment, null, TransitionMode.DEFAULT)
                    }
                }
            }
        }
    }
}
