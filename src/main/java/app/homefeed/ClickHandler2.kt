/*
 * Routes a view click to one of several actions, chosen by type, on the target given at
 * construction; each branch casts target to the class it expects. The branches open the article
 * tools popup against the clicked view, share, step the image gallery, place an order, sign in,
 * route from the authorization screen to registration, show the channel picker, clear search
 * history, or show account social links. Type 10 throws, and any type above 10 or below 0 goes to
 * the account-details branch.
 */
package app.homefeed

import app.account3.AccountAction
import app.account3.AccountDetailsFragment as BaseAccountDetailsFragment
import android.os.Bundle
import android.view.View
import popup.SmartPopupController as ArticleToolsPresenter
import authorization.AuthorizationDialogCallback
import authorization.AuthorizationFragment
import callbacks.CallbackAction
import ch.laregione.app.R
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.newspaperview.SwitchRunnable
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.dravino.android.ui.OrderFragment
import di.Injector
import dialogs.InfoDialog
import app.article3.ArticleImageGalleryFragment
import feed.HomeFragment
import logging.ErrorConsumer
import app.decoration.PaymentOptionsFragment
import app.search.ClearHistoryItem
import translation.ServiceAction
import app.layout3.FreeTrialExpiredFragment
import util.RxDelays

class ClickHandler2(@JvmField val target: Any, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // canShowTools is read once and used for both the config flag and the visibility
                // call, so the two always agree.
                target as ArticleFlowTextViewFragment
                val canShowTools = target.canShowTools
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val toolsPresenter = target.toolsPresenter as ArticleToolsPresenter
                // The presenter is bound to the clicked view first, and every config flag is set
                // before setVisible runs, so that call sees the values set here.
                toolsPresenter.bindView(view)
                toolsPresenter.config.isCompact = false
                toolsPresenter.config.isFloating = false
                toolsPresenter.config.fromTextView = true
                toolsPresenter.config.canShowTools = canShowTools
                toolsPresenter.setVisible(canShowTools)
            }
            1 -> {
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.c(
                    target as com.applovin.impl.mediation.debugger.ui.testmode.a_2,
                    view
                )
            }
            2 -> {
                (target as ArticleToolsBlock.ToolsListener).onShare(view)
            }
            3 -> {
                target as ArticleImageGalleryFragment
                target.navigate(-1)
            }
            4 -> {
                target as OrderFragment
                target.placeOrderIfReady()
            }
            5 -> {
                target as FreeTrialExpiredFragment
                // listener is nullable; without a listener the click does nothing.
                target.listener?.onSignIn()
            }
            6 -> {
                target as AuthorizationFragment
                val dialogRouter: RouterFragment? = target.dialogRouter
                // The info dialog is added only when the app configuration does not hide it and a
                // dialog router exists; its callback receives the router, the dialog and this
                // fragment.
                if (!target.viewModel.appConfiguration.authentication.hideInfoDialog && dialogRouter != null) {
                    val infoDialog = InfoDialog()
                    infoDialog.listener = AuthorizationDialogCallback(dialogRouter, infoDialog, target)
                    dialogRouter.addFragment(infoDialog)
                }
                // When actions were requested, args starts as a copy of all the fragment's
                // arguments; otherwise it starts empty.
                val args = if (target.viewModel.isActionsRequested) Bundle(target.arguments)
                else Bundle()
                // Each of the five flags is then written explicitly, falling back to false when
                // arguments are null or lack the key. For example, with null arguments all five
                // keys end up false in args.
                for (key in listOf(
                        "navigate_to_trial_dialog",
                        "show_skip_button",
                        "show_onboarding_text",
                        "skip_registration_confirmation",
                        "requestForResult")) {
                    val arguments = target.arguments
                    args.putBoolean(key, arguments?.getBoolean(key, false) ?: false)
                }
                // Without a router, args is built but registration does not open and the fragment
                // stays shown.
                if (dialogRouter != null) {
                    Injector.initAppComponent().router.openRegistrationFragment(
                            dialogRouter, args, target.requestCode)
                    target.dismiss()
                }
            }
            7 -> {
                target as HomeFragment
                target.showChannelPicker()
            }
            8 -> {
                target as PaymentOptionsFragment
                target.finish()
            }
            9 -> {
                target as ClearHistoryItem
                val adapter = target.owner
                // d() runs on the adapter's disposables before both new tasks are subscribed, and
                // each new observer is then added to that same disposables object.
                adapter.disposables.d()
                val historyService = Injector.initAppComponent().searchDatabase
                // The clear task is built from the search database wrapped in ServiceAction with
                // type 1; ErrorConsumer and CallbackAction(12) are passed to its observer.
                val clearAction = ServiceAction(historyService, 1)
                val clearTask: q00.b_2 = z00.g_2(clearAction).i(n10.a_2.c)
                val clearObserver = y00.f_2(ErrorConsumer(), CallbackAction(12))
                clearTask.a(clearObserver)
                val disposables = adapter.disposables
                disposables.c(clearObserver)
                // The second task is built from RxDelays.after(4), and SwitchRunnable(target, 4)
                // is its observer, so that runnable is tied to this task and not to the clear
                // task.
                val delayed = RxDelays.after(4).f(r00.a_2.a())
                val delayedTask: q00.b_2 = z00.n_2(delayed)
                val delayedObserver = y00.f_2(SwitchRunnable(target, 4))
                delayedTask.a(delayedObserver)
                disposables.c(delayedObserver)
            }
            10 -> {
                // ExoPlayer's StyledPlayerControlView lambda (track list "Auto" item); nothing in the tree builds ClickHandler2 with kind 10.
                throw UnsupportedOperationException("ExoPlayer runs this itself: the track selection's Auto item clears the overrides, sets the Auto label and dismisses the settings popup")
            }
            else -> {
                target as BaseAccountDetailsFragment
                // Every type not matched above, negatives included, ends here and requires target
                // to be the account details fragment.
                target.dispatchAction(AccountAction.ShowSocialLinksAction)
            }
        }
    }
}
