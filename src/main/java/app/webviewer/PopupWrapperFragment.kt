/*
 * Hosts a routed child controller inside a PopupWindow shown as a drop-down under this fragment's
 * own transparent, full-size view. onCreateView inflates the popup layout without attaching it and
 * returns only an empty root. onViewCreated then resolves the child router, reuses or installs the
 * top controller, builds the popup if none exists and shows it. Activity and permission results
 * are forwarded to that top controller. The popup size survives recreation through saved instance
 * state, and onDestroyView tears the popup down before the view goes.
 */
package app.webviewer

import app.feed.FeedViewHolderFactory
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment

class PopupWrapperFragment : BaseController() {

    /**
     * Either set before the view is created, and then installed as the router's root, or taken
     * from the router's first child when the router already has children.
     */
    @JvmField
    var topBaseFragment: BaseController? = null

    /**
     * Inflated in onCreateView but never added to the returned root; it becomes the popup's
     * content view instead.
     */
    lateinit var popupContent: View

    lateinit var routerContainer: FragmentContainerView
    lateinit var childRouterFragment: RouterFragment

    @JvmField
    var popupWindow: PopupWindow? = null

    /**
     * Applied as the popup width only when isSdkAtLeastThree returns true; otherwise the popup is
     * MATCH_PARENT wide.
     */
    @JvmField
    var popupWidth: Int = 0
    /**
     * On the same path, 0 means WRAP_CONTENT rather than a fixed height.
     */
    @JvmField
    var popupHeight: Int = 0

    override fun getTopBaseFragment(): BaseController? {
        return topBaseFragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        topBaseFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bundle.getInt gives 0 for a missing key, so a state without sizes falls back to the wrap
        // and default cases below.
        savedInstanceState?.let { popupWidth = savedInstanceState.getInt("popupWidth") }
        savedInstanceState?.let { popupHeight = savedInstanceState.getInt("popupHeight") }

        val rootView = FrameLayout(requireContext())
        rootView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.setBackgroundColor(Color.TRANSPARENT)

        // attachToRoot is false because the layout is shown by the PopupWindow, not placed in this
        // fragment's hierarchy.
        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, container, false)
        routerContainer = popupContent.findViewById(R.id.popup_fragment_container)

        return rootView
    }

    override fun onDestroyView() {
        // The listener is cleared first so that dismissing during teardown does not run
        // PopupDismissListener.
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        // Nulled so that the next onViewCreated builds a fresh popup for the new view.
        popupWindow = null

        topBaseFragment?.routerFragment?.removeBackStackListener(null)

        // The window token is read before super.onDestroyView, while the view is still present.
        val currentFocus = view?.windowToken
        hideKeyboard(currentFocus)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        topBaseFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("popupWidth", popupWidth)
        outState.putInt("popupHeight", popupHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        routerContainer.setOnClickListener(NoOpClickListener())

        // The cast throws if the container does not hold a RouterFragment.
        childRouterFragment = routerContainer.getFragment<Fragment>() as RouterFragment
        // A router that already has children, for example one restored by the fragment manager,
        // keeps its first child as the top controller instead of getting a second root.
        if (childRouterFragment.childCount > 0) {
            topBaseFragment = childRouterFragment.childFragments[0] as BaseController
        } else {
            topBaseFragment?.let { childRouterFragment.setRootFragment(it) }
        }

        topBaseFragment?.routerFragment?.addBackStackListener(null)

        // Only built when no popup exists, which after onDestroyView is the case again.
        if (popupWindow == null) {
            val contentView = popupContent
            popupWindow = PopupWindow(contentView.context)

            val res = AnchoredPopupWindow(this, contentView.context)

            res.setContentView(contentView)
            // Example: with isSdkAtLeastThree true, popupHeight 0 gives WRAP_CONTENT and 480 gives
            // 480; with it false, both sizes are MATCH_PARENT.
            res.setWidth(if (FeedViewHolderFactory.isSdkAtLeastThree()) popupWidth else ViewGroup.LayoutParams.MATCH_PARENT)
            res.setHeight(if (FeedViewHolderFactory.isSdkAtLeastThree()) (if (popupHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else popupHeight) else ViewGroup.LayoutParams.MATCH_PARENT)
            // A focusable PopupWindow receives key events such as back and keyboard input.
            res.setFocusable(true)
            res.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            popupWindow = res
        }
        // Set on each view creation, since onDestroyView removes it.
        popupWindow?.setOnDismissListener(PopupDismissListener(this))
        popupWindow?.showAsDropDown(view)
    }

    companion object {
        const val NONE = 0
    }
}
