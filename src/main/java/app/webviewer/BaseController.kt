/*
 * Shared base for fragment screens that handles identity, result delivery, dialogs, keyboard
 * control and lookup of the enclosing router. Each instance has a random instanceId that is saved
 * with the instance state and restored in onViewCreated, so other screens can refer to it by id.
 * Target links are stored as ids and resolved on demand through routerFragment or mainRouter.
 * Results go either to a target implementing ActivityResultHandler or, when the arguments hold a
 * requestForResult code, to the RouterHost activity. Only one progress dialog is tracked at a
 * time.
 */
package app.webviewer

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.DraviNoApp
import app.article3.BaseActivity
import app.navigation.NavigationBarHost
import app.navigation.Router
import app.navigation.RouterHost
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import java.util.UUID

abstract class BaseController(args: Bundle? = null) : Fragment() {
    /**
     * Random at construction, but replaced by the saved value in onViewCreated, so the id survives
     * recreation and ids held by other controllers still resolve.
     */
    var instanceId = UUID.randomUUID().toString()

    /**
     * Id set by setCustomTargetController; it takes priority over targetBaseFragment when
     * finishWithTargetController delivers a result.
     */
    private var customTargetInstanceId: String? = null

    val subscription = s00.a_2()

    /**
     * Kept in sync by the targetBaseFragment setter and saved with the instance state, so the
     * target can be found again once the direct reference is gone.
     */
    private var targetInstanceId: String? = null
        var targetBaseFragment: BaseController? = null
            get() {
                val targetInstanceId = targetInstanceId
                // After recreation the backing field is null but the id was restored, so the
                // target is looked up by id in the enclosing router. The lookup result is not
                // stored back in the field, and with no router the result is null.
                if (field == null && targetInstanceId != null) {
                    val resolver = routerFragment ?: return null
                    return resolver.findFragmentByInstanceId(targetInstanceId)
                }
                return field
            }
            set(targetBaseFragment) {
                // Setting null also clears the id, so no stale lookup happens later.
                targetInstanceId = targetBaseFragment?.instanceId
                field = targetBaseFragment
            }

    private var resultCode = 0
    private var resultIntent: Intent? = null

    private var progressDialog: Dialog? = null

    /**
     * Never null: without arguments, each call returns a new empty Bundle, so writes to it are not
     * kept.
     */
    val args: Bundle
        get() = arguments ?: Bundle()


    init {
        if (args != null) {
            arguments = args
        }
    }

    fun hideKeyboard(windowToken: IBinder?) {
        if (windowToken != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    fun showKeyboard(show: Boolean, focusedView: View? = null) {
        val view = view ?: return
        val context = view.context ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With show true but no focusedView, the keyboard is hidden instead, using this fragment's
        // own window token.
        if (show && focusedView != null) {
            imm.showSoftInput(focusedView, 0)
        } else {
            imm.hideSoftInputFromWindow(this.view?.windowToken, 0)
        }
    }

    fun showErrorAlertDialog(msg: String, onDismiss: Runnable?) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, onDismiss)
    }

    fun showAlertDialog(title: String, msg: String, onDismiss: Runnable? = null) {
        showAlertDialog(title, msg, getString(R.string.btn_ok), onDismiss)
    }

    fun showErrorAlertDialog(msg: String) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, null)
    }

    fun showErrorAlertDialog(@StringRes res: Int) {
        showErrorAlertDialog(getString(res), null)
    }

    fun showAlertDialog(title: String, msg: String, positiveActionText: String, onDismiss: Runnable? = null) {
        val v = view
        // Nothing is shown, and onDismiss never runs, while the activity is finishing or the view
        // is gone, because the builder needs the view's context.
        if (!isFinishing && v != null) {
            with (AlertDialog.Builder(v.context).setTitle(title)) {
                setMessage(msg)
                // Because the dialog cannot be cancelled, the positive button is the only way to
                // close it, so onDismiss runs only when that button is pressed.
                setCancelable(false)
                setPositiveButton(positiveActionText) { di, _ ->
                    di.dismiss()
                    onDismiss?.run()
                }
                show()
            }
        }
    }


    /**
     * Returns an empty string instead of throwing when the fragment has no activity.
     */
    fun getStringNotNull(@StringRes res: Int): String {
        return activity?.getString(res) ?: ""
    }

    val pageController: Router
        get() = DraviNoApp.getInstance().router

    val navController: NavigationBarHost
        get() = DraviNoApp.getInstance().navigationBarHost

    /**
     * Walks up the parent chain and returns the nearest ancestor that is a RouterFragment. The
     * fragment itself is not checked, and reaching a fragment with no parent gives null.
     */
    val routerFragment: RouterFragment?
        get() {
            var fragment: Fragment? = this
            while (fragment != null) {
                if (fragment.parentFragment != null) {
                    if (fragment.parentFragment is RouterFragment) {
                        return fragment.parentFragment as RouterFragment?
                    }
                    fragment = fragment.parentFragment
                } else {
                    return null
                }
            }
            return null
        }

    val mainRouter: RouterFragment?
        get() = Router.RouterResolver.findCurrentRouterFragment(activity)

    val dialogRouter: RouterFragment?
        get() = Router.RouterResolver.findParentRouterFragment(activity)

    /**
     * A null activity gives null, but an activity of another type makes the cast throw
     * ClassCastException.
     */
    val activityAsMain: RouterHost?
        get() = activity as RouterHost?

    val activityAsBase: BaseActivity?
        get() = activity as BaseActivity?

    open val topFragment: Fragment
        get() = this

    open fun getTopBaseFragment(): BaseController? {
        return this
    }

    open fun getTitle(): String? = null

    /**
     * Each variant scopes the model to this fragment's viewModelStore, so repeated calls for the
     * same T return the same instance. This variant needs an attached activity because of
     * requireActivity.
     */
    inline fun <reified T : ViewModel> createViewModel() =
        ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(T::class.java)

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.AndroidViewModelFactory) =
        ViewModelProvider(viewModelStore, factory).get(T::class.java)

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.Factory) =
        ViewModelProvider(viewModelStore, factory).get(T::class.java)

    /**
     * Saves the identity and both target ids so that onViewCreated can restore them after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("customTargetInstanceId", customTargetInstanceId)
        outState.putString(KEY_INSTANCE_ID, instanceId)
        outState.putString(KEY_TARGET_INSTANCE_ID, targetInstanceId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Saved values win; with no saved state, the values already in memory are kept. The ids
        // are therefore only restored once the view exists.
        customTargetInstanceId = savedInstanceState?.getString("customTargetInstanceId") ?: customTargetInstanceId
        savedInstanceState?.getString(KEY_INSTANCE_ID)?.let {
            instanceId = it
        }
        targetInstanceId = savedInstanceState?.getString(KEY_TARGET_INSTANCE_ID) ?: targetInstanceId
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        subscription.d()
    }

    /**
     * Both helpers return 0 when the view or the child with viewId is missing. getViewHeightSafe
     * also returns 0 before layout.
     */
    fun getHeightPaddingsSafe(viewId: Int): Int {
        return view?.findViewById<View>(viewId)?.let {
            it.paddingBottom + it.paddingTop
        } ?: 0
    }

    fun getViewHeightSafe(viewId: Int): Int {
        return view?.findViewById<View>(viewId)?.let {
            it.height
        } ?: 0
    }

    fun setCustomTargetController(fragment: BaseController) {
        customTargetInstanceId = fragment.instanceId
    }

    /**
     * -1 means the activity expects no result, and finish and popBackStack then skip
     * handleActivityResult.
     */
    val requestCode: Int
        get() = args.getInt("requestForResult", -1)

    // The explicitly set target wins; otherwise fall back to the regular target fragment
    private val customTargetController: BaseController?
        get() {
            val customTargetInstanceId = customTargetInstanceId
            // A custom id that no longer resolves, or a missing mainRouter, also falls back to
            // targetBaseFragment.
            return if (customTargetInstanceId != null) {
                mainRouter
                    ?.findFragmentByInstanceId(customTargetInstanceId)
            } else {
                null
            }
                ?: targetBaseFragment
        }

    val isFinishing: Boolean
        get() {
            val activity = this.activity
            // A detached fragment counts as finishing, which suppresses alert dialogs.
            return activity == null || activity.isFinishing
        }

    open fun handleBack(): Boolean {
        return false
    }

    open fun onBecomeTopVisible() {

    }

    open fun onNavigateUp() {

    }

    /**
     * Returns null when there is no activity; otherwise shows the processing message through
     * showDialog.
     */
    open fun showProgressDialog(onCancelListener: DialogInterface.OnCancelListener? = null, cancelable: Boolean = true): Dialog? {
        val activity = activity
        if (activity != null) {
            val msg = activity.getString(R.string.dlg_processing)
            return showDialog(msg, true, cancelable, false, onCancelListener)
        }
        return null
    }

    open fun showDialog(message: String, indeterminate: Boolean, cancelable: Boolean, canceledOnTouchOutside: Boolean,
                             onCancelListener: DialogInterface.OnCancelListener?): Dialog {
        // Only one dialog is tracked, so an earlier one is dismissed before its reference is
        // overwritten.
        hideProgressDialog()

        // requireContext throws when the fragment is detached.
        val dialog = DraviNoApp.getInstance().appDialogs.showProgressDialog(requireContext(), message, false, null)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Cancelling clears the tracked dialog before calling the caller's listener, so a later
        // hideProgressDialog does not act on it again.
        dialog.setOnCancelListener { dialog1 ->
            hideProgressDialog()
            onCancelListener?.onCancel(dialog1)
        }

        progressDialog = dialog
        dialog.show()

        return dialog
    }

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Records the result and removes this fragment from the nearest router. Then, if the arguments
     * carried a request code and the activity is a RouterHost, it passes the result to the
     * activity. Without a router the fragment stays, but the result is still delivered.
     */
    fun finish(resultCode: Int, intent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = intent
        val routerFragment = routerFragment
        routerFragment?.removeFragment(this)

        val activity = activity
        val requestCode = requestCode
        if (requestCode != -1 && activity is RouterHost) {
            activity.handleActivityResult(requestCode, resultCode, resultIntent)
        }
    }

    /**
     * Finishes with result code 0 and no data.
     */
    fun finish() {
        finish(0, null)
    }

    /**
     * The result goes first to the custom or regular target if it implements
     * ActivityResultHandler. Only when that target returns false, or there is none, does this
     * controller call finish. The method returns true only when the target accepted the result,
     * and in that case this controller is not removed.
     */
    fun finishWithTargetController(resultCode: Int, intent: Intent? = null): Boolean {
        val controller = (customTargetController as? ActivityResultHandler)
        var destinationHandledResult = false
        if (controller != null) {
            destinationHandledResult = controller.handleActivityResult(this, resultCode, intent)
            if (!destinationHandledResult) {
                finish(resultCode, intent)
            }
        }
        else
            finish(resultCode, intent)
        return destinationHandledResult
    }

    /**
     * Delivers the result like finish, but pops the router's top fragment instead of removing this
     * one; the two differ when this controller is not on top.
     */
    fun popBackStack(resultCode: Int, intent: Intent?) {
        this.resultCode = resultCode
        resultIntent = intent

        val routerFragment = routerFragment
        routerFragment?.popTopFragment()

        val activity = activity
        val requestCode = requestCode
        if (requestCode != -1 && activity is RouterHost) {
            activity.handleActivityResult(requestCode, resultCode, resultIntent)
        }
    }

    companion object {
        /**
         * Bundle keys for the saved ids; the custom target id uses its own literal key in
         * onSaveInstanceState and onViewCreated.
         */
        private const val KEY_INSTANCE_ID = "Controller.instanceId"
        private const val KEY_TARGET_INSTANCE_ID = "Controller.target.instanceId"

        /** The alert dialog's positive button: closes the dialog, then runs [onDismiss]. */
        @JvmStatic
        fun dismissAlertDialog(onDismiss: Runnable?, dialog: android.content.DialogInterface, which: Int) {
            dialog.dismiss()
            onDismiss?.run()
        }
    }
}
