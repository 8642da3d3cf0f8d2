package com.evsanor.dravino.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.flowutils.FragmentCallbacksAdapter
import app.ui2.NativeFlowViewModel
import app.webviewer.BaseController
import app.webviewer.PopupWrapperFragment
import app.permissions.PermissionRequester
import authorization.NotificationRequestEvent
import authorization.NotificationRequestListener
import ch.laregione.app.R
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import java.util.UUID

/**
 * Hosts child controllers in R.id.container and manages their back stack.
 */
open class RouterFragment : BaseController(), NotificationRequestListener {

    private val containerId = R.id.container

    fun addFragment(
        fragment: BaseController,
        allowStateLoss: Boolean = false,
        func: (FragmentTransaction) -> Unit = {}
    ) {
        childFragmentManager.beginTransaction().let {
            func.invoke(it)
            // The fragment's instanceId names the back-stack entry, so each push can be popped on
            // its own.
            it.addToBackStack(fragment.instanceId)
            it.add(containerId, fragment)
            // Set allowStateLoss when adding after the state may have been saved; a plain commit
            // throws in that case.
            if (allowStateLoss) {
                it.commitAllowingStateLoss()
            } else {
                it.commit()
            }
        }
    }

    fun replaceFragment(fragment: BaseController, tag: String? = null, func: (FragmentTransaction) -> Unit = {}) {
        // Does nothing when this fragment is not attached, and always commits allowing state loss.
        if (isAdded) {
            childFragmentManager.beginTransaction().let {
                func.invoke(it)
                it.addToBackStack(fragment.instanceId)
                it.replace(containerId, fragment, tag)
                it.commitAllowingStateLoss()
            }
        }
    }

    fun addFragmentWithTag(fragment: Fragment, tag: String?, func: (FragmentTransaction) -> Unit) {
        childFragmentManager.beginTransaction().let {
            func.invoke(it)
            // A random name keeps every entry distinct even when tags repeat.
            it.addToBackStack(UUID.randomUUID().toString())
            it.add(containerId, fragment, tag)
            it.commit()
        }
    }

    // Registers fragment lifecycle callbacks on the child fragment manager
    fun addBackStackListener(cb: FragmentManager.FragmentLifecycleCallbacks?) {
        if (cb == null) return
        // Registration happens only while this fragment has a host; otherwise the call does
        // nothing.
        if (host != null) {
            childFragmentManager.registerFragmentLifecycleCallbacks(cb, false)
        }
    }

    fun removeBackStackListener(cb: FragmentCallbacksAdapter?) {
        if (cb == null) return
        if (host != null) {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(cb)
        }
    }

    fun popBackStacks() {
        var count = childFragmentManager.backStackEntryCount
        // Stops as soon as state is saved, because popping then would throw; each pop is
        // asynchronous.
        while (count-- > 0 && !childFragmentManager.isStateSaved)

            childFragmentManager.popBackStack()
    }

    fun removeBaseFragments() {
        childFragmentManager.beginTransaction().let { fragmentTransaction ->

            getChildFragments().filterIsInstance<PopupWrapperFragment>().forEach {
                fragmentTransaction.remove(it)
            }

            fragmentTransaction.commit()
        }
    }

    fun setRootFragment(fragment: BaseController) {
        // The pops are queued before the add, so the new root is left as the only back-stack
        // entry.
        popBackStacks()
        addFragment(fragment)
    }

    /**
     * Replaces the back stack with [pages], the first one at the bottom (the root) and the last one on top.
     */
    fun updateContent(pages: List<BaseController>) {
        popBackStacks()
        for (page in pages) {
            addFragment(page, true)
        }
    }

    fun getChildFragments(): List<Fragment> {
        return if (this.isAdded) childFragmentManager.fragments else listOf()
    }

    fun getChildCount() = getChildFragments().size

    /** [getChildFragments] as a property (Kotlin callers read `childFragments`). */
    val childFragments: List<Fragment>
        @JvmName("childFragmentList") get() = getChildFragments()

    /** [getChildCount] as a property (Kotlin callers read `childCount`). */
    val childCount: Int
        @JvmName("childFragmentCount") get() = getChildCount()

    fun findFragmentByInstanceId(instanceId: String?): BaseController? {

        // The last match wins when several children share the same instanceId.
        return childFragmentManager.fragments.filterIsInstance(BaseController::class.java).findLast {
            it.instanceId == instanceId
        }
    }

    fun hasChildren() = getChildCount() > 0

    /** True while this router shows a child (for the reader's flow router: the text flow over the pages). */
    fun isActive() = hasChildren()

    /**
     * Goes back in this router: to [target] when one is given (it stays on top), else to what lies
     * under the router when [toRoot] (every child popped, as NewspaperView.switchToPageMode does) or
     * one screen back. The pops run the transitions their pushes set; [animate] adds none of its own.
     */
    fun navigateBack(target: BaseController?, animate: Boolean, toRoot: Boolean) {
        if (!isAdded || childFragmentManager.isStateSaved) return
        when {
            target != null -> childFragmentManager.popBackStack(target.instanceId, 0)
            toRoot -> popBackStacks()
            else -> popTopFragment()
        }
    }

    /**
     * The page controller of the flow this router shows: the flow view model (its current article)
     * when this is the reader's FlowRouterFragment, else null. Its own JVM name keeps it apart from
     * the getter of BaseController.pageController.
     */
    @JvmName("flowPageController")
    fun getPageController(): NativeFlowViewModel? = (this as? FlowRouterFragment)?.flowViewModel

    /**
     * Builds the top child's view again (detached and attached anew), so it shows what changed
     * while it was covered, such as the account after a sign-in finished.
     */
    fun refresh() {
        if (!this.isAdded || childFragmentManager.isStateSaved) return
        val fragment = getChildFragments().lastOrNull() ?: return
        childFragmentManager.beginTransaction().detach(fragment).commitNow()
        childFragmentManager.beginTransaction().attach(fragment).commitNow()
    }
    /**
     * Builds the screens on top of this router anew (detached and attached again), so they and those under them show
     * the service now in use. None is popped, and a dialog shown in place (a sign-in or a registration under way) is
     * left as it is, with the screens under it.
     */
    fun resetFragments() {
        if (!this.isAdded || childFragmentManager.isStateSaved) return
        val screens = getChildFragments().takeLastWhile { it is BaseController }
        childFragmentManager.beginTransaction().apply { screens.forEach { detach(it) } }.commitNow()
        childFragmentManager.beginTransaction().apply { screens.forEach { attach(it) } }.commitNow()
    }
    fun popTopFragment() = childFragmentManager.popBackStack()

    fun popToRoot() {

        if (!this.isAdded) return

        var count = childFragmentManager.backStackEntryCount

        // Leaves one entry, which is the root, and stops early if state is saved. The pop goes to the root's entry, so a
        // call made again before the pop ran (several clears of the accounts list at a sign-out) pops no more.
        if (count > 1 && !childFragmentManager.isStateSaved)

            childFragmentManager.popBackStack(childFragmentManager.getBackStackEntryAt(0).id, 0)
    }

    fun removeFragment(fragment: Fragment) {

        childFragmentManager.beginTransaction().let {
            it.remove(fragment)
            it.commitAllowingStateLoss()
        }
    }

    override fun getTopBaseFragment(): BaseController {
        // Returns the router itself when the top child is not a BaseController.
        return childFragmentManager.fragments.lastOrNull() as? BaseController ?: this
    }

    /** [getTopBaseFragment] as a property (Kotlin callers read `topBaseFragment`). */
    val topBaseFragment: BaseController
        @JvmName("topBaseFragmentValue") get() = getTopBaseFragment()

    override val topFragment: Fragment
        get() = childFragmentManager.fragments.lastOrNull() ?: this

    /**
     * The host activity has wired its routers and observers: the child on top (one restored after a
     * recreation) is told that it is the visible top screen.
     */
    fun onHostCreated() {
        (getChildFragments().lastOrNull() as? BaseController)?.onBecomeTopVisible()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    /**
     * The top child gets the back press first; if it does not use it, any child here is popped.
     * False means nothing was left to pop.
     */
    override fun handleBack(): Boolean {

        var handled = false;

        val fragment: Fragment? = getChildFragments().lastOrNull()

        (fragment as? BaseController)?.let { baseController ->

            if (baseController.handleBack()) {
                handled = true
            }
        }

        if (!handled && hasChildren()) {
            popTopFragment()
            handled = true
        }
        return handled
    }

    /**
     * The push-notification banner this router shows (Router.openRegistrationDialog) asks for the permission: the
     * system is asked, and its answer reaches the banner on top (Main.onRequestPermissionsResult), which closes.
     */
    override fun onNotificationRequestEvent(event: NotificationRequestEvent) {
        if (event is NotificationRequestEvent.ChangeChecked && event.requestPushPermission) {
            PermissionRequester.request(requireActivity(), android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
