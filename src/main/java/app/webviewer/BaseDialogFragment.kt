/*
 * Provides a dialog fragment base that identifies itself by a random uid, finds its recipient
 * fragment by uid, and sends results to a RouterHost activity under the request code from its
 * arguments. finishWithResult closes the screen and then reports the result. It closes either by
 * dismissing the dialog or by popping the top fragment of the nearest RouterFragment ancestor,
 * chosen by dialogMode. setResult reports without closing. uid and targetUid survive recreation
 * through onSaveInstanceState and onViewStateRestored. One progress dialog is tracked at a time,
 * and its cancel listener clears the field again.
 */
package app.webviewer

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.player.DismissDialogClickListener
import app.feed.FeedViewHolderFactory
import app.navigation.Router
import app.navigation.RouterHost
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import java.lang.ref.WeakReference
import java.util.UUID
import app.DraviNoApp

/**
 * Base dialog fragment that delivers its result to the hosting activity.
 */
abstract class BaseDialogFragment : DialogFragment() {

    val pendingResults = s00.a_2()

    // When set, finishing dismisses the dialog instead of popping the router's top fragment.
    val dialogMode = FeedViewHolderFactory.isSdkAtLeastThree()
    /**
     * Random for each instance, then replaced by the saved value in onViewStateRestored, so
     * targetUid matches made against it still hold after recreation.
     */
    var uid = UUID.randomUUID().toString()
    /**
     * Held weakly so a destroyed target is not kept alive; a cleared reference falls through to
     * the fragment manager search.
     */
    var cachedFragment: WeakReference<Fragment>? = null

    /**
     * Uid of the target fragment.
     */
    var targetUid: String? = null

    /**
     * showProgressDialog hides the previous dialog before storing a new one, so this holds the
     * only one shown.
     */
    var progressDialog: ProgressDialog? = null

    /** Where the reader opened this dialog from; a dialog it opens in turn carries it on. */
    var source: String? = null

    companion object {
        private const val ARG_REQUEST_CODE = "requestForResult"
        private const val KEY_UID_SPEC = "base.fragment.uid"
        private const val KEY_UID_TARGET = "base.fragment.target.uid"

        @JvmStatic
        fun matchesTarget(dialog: BaseDialogFragment, fragment: Fragment): Boolean {
            // A dialog's uid is never null, so a null targetUid can never match a
            // BaseDialogFragment.
            return fragment is BaseController && fragment.instanceId == dialog.targetUid
                    || fragment is BaseDialogFragment && fragment.uid == dialog.targetUid
        }

        @JvmStatic
        fun showDefaultProgress(dialog: BaseDialogFragment, code: Int) {
            // Cancelable progress with no extra cancel listener.
            dialog.showProgressDialog(null, true)
        }
    }

    /**
     * Resolve recipient fragment.
     */
    fun findTargetFragment(): Fragment? {
        val cachedRef = cachedFragment
        if (cachedRef != null) {
            val fragment = cachedRef.get()
            if (fragment != null) {
                return fragment
            }
        }
        // Both searches need the activity's fragment manager, so with no activity the result is
        // null.
        val parent = activity ?: return null

        //search for fragment in stack
        val fragments = parent.supportFragmentManager.fragments
        // Top-level fragments are checked before any child, so a top-level match wins; children
        // are searched only one level deep.
        for (fragment in fragments) {
            if (matchesTarget(this, fragment)) {
                return fragment
            }
        }

        //search for child fragment
        for (fragment in fragments) {
            for (childFragment in fragment.childFragmentManager.fragments) {
                if (matchesTarget(this, childFragment)) {
                    return childFragment
                }
            }
        }

        //target fragment not defined
        return null
    }

    val dialogRouter: RouterFragment?
        get() = Router.RouterResolver.findParentRouterFragment(activity)

    fun finish() {
        finishWithResult(Activity.RESULT_CANCELED, null)
    }

    /**
     * -1 when arguments are absent or lack the key, and -1 means finishWithResult and setResult
     * deliver nothing.
     */
    val requestCode: Int
        get() = arguments?.getInt(ARG_REQUEST_CODE, -1) ?: -1

    val routerFragment: RouterFragment?
        /**
         * Appropriate fragment holding source dialog.
         */
        get() {
            // Starts from this fragment but only ever tests parents, so it returns the nearest
            // RouterFragment ancestor, or null at the top of the chain.
            var fragment: Fragment? = this
            while (fragment?.parentFragment != null) {
                if (fragment.parentFragment is RouterFragment) {
                    return fragment.parentFragment as RouterFragment
                }
                fragment = fragment.parentFragment
            }
            return null
        }

    fun finishWithResult(resultCode: Int, resultData: Intent?) {
        // Read first: dismissNow detaches the dialog at once, and activity is null after it.
        val code = requestCode
        val activity = activity
        if (dialogMode) {
            dismissNow()
        } else {
            // With no RouterFragment ancestor nothing is popped, yet the result below is still
            // delivered.
            routerFragment?.popTopFragment()
        }
        // Example: request code 7 and a RouterHost activity give handleActivityResult(7,
        // resultCode, resultData); finish() sends RESULT_CANCELED with null data.
        if (code != -1 && activity is RouterHost) {
            activity.handleActivityResult(code, resultCode, resultData)
        }
    }

    /**
     * Hands [resultCode] and [resultData] to the activity, as [finishWithResult] does, but leaves
     * this screen open (it closes later on its own).
     */
    fun setResult(resultCode: Int, resultData: Intent?) {
        val code = requestCode
        val activity = activity
        if (code != -1 && activity is RouterHost) {
            activity.handleActivityResult(code, resultCode, resultData)
        }
    }

    fun hideProgressDialog() {
        // Clearing the field makes repeated calls do nothing.
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Detect that appropriate activity started finishing process.
     */
    fun isFinishing(): Boolean {
        val activity = activity
        // A detached fragment has no activity and is treated as finishing.
        return activity == null || activity.isFinishing
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when set, so a fragment without a target restores with targetUid still
        // null.
        if (targetUid != null) {
            outState.putString(KEY_UID_TARGET, targetUid)
        }
        outState.putString(KEY_UID_SPEC, uid)
    }

    /**
     * Final so subclasses cannot skip the uid restore; until this runs, uid is the fresh random
     * value.
     */
    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_UID_SPEC)) {
                // The random fallback applies only if the stored value is null.
                uid = savedInstanceState.getString(KEY_UID_SPEC, UUID.randomUUID().toString())
            }
            if (savedInstanceState.containsKey(KEY_UID_TARGET)) {
                targetUid = savedInstanceState.getString(KEY_UID_TARGET)
            }
        }
    }

    fun showAlertDialog(title: String?, text: String?, action: Runnable?) {
        val currentView = view
        // The builder needs the view's context, so nothing is shown once the activity is finishing
        // or the view is gone. Since the dialog is not cancelable, only the OK button closes it.
        if (isFinishing() || currentView == null) {
            return
        }
        val context = currentView.context
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.btn_ok),
                DismissDialogClickListener(action as androidx.activity.d_2?, 1)
            )
            .show()
    }

    fun showKeyboard(show: Boolean, target: View?) {
        // Both the input service and the window token come from the view, so nothing happens
        // without one.
        if (view == null || view?.context == null) {
            return
        }
        val manager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // show=true with a null target hides the keyboard instead of showing it.
        if (show && target != null) {
            manager.showSoftInput(target, 0)
        } else {
            manager.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    fun showProgressDialog(
        onCancelListener: DialogInterface.OnCancelListener? = null, cancelable: Boolean = true
    ): Dialog? {
        // Returns null without an activity, leaving any current progress dialog in place.
        val parent = activity ?: return null
        val message = parent.getString(R.string.dlg_processing)
        hideProgressDialog()
        val service = DraviNoApp.getExistingInstance().appDialogs
        val dialog: ProgressDialog =
            service.showProgressDialog(requireContext(), message, false, null)
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false)
        // Type 0 routes a cancel to hideProgressDialog first, then to onCancelListener.
        dialog.setOnCancelListener(DialogCancelListener(this, onCancelListener, 0))
        progressDialog = dialog
        dialog.show()
        return dialog
    }
}
