/*
 * Turns hub actions emitted by the view model into navigation, dialogs and intents on the
 * publications fragment. collect() restarts collection each time the lifecycle reaches RESUMED and
 * cancels it when the lifecycle drops below that state, so no effect is handled while the fragment
 * is paused. A fresh ViewEffectHandler handles each effect. It logs the effect's class name and
 * then dispatches on its type.
 */
package app.publications2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Pair
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.publications.hub.PublicationsHubViewModel
import app.publications.hub.PublicationsHubViewModel.HubAction
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import java.text.SimpleDateFormat
import java.util.Locale
import logging.Logger as LogChannel
import openbook.NewspaperOpener
import app.webviewer.BaseController

/**
 * Collects [PublicationsHubViewModel.HubAction] navigation/UI effects in a lifecycle-safe manner.
 * Active while the fragment is in RESUMED state.
 */
internal class ViewStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<HubAction>,
    private val fragment: PublicationsFragment
) {

    /**
     * repeatOnLifecycle only returns once the lifecycle is destroyed, so the calling coroutine
     * stays suspended here until then.
     */
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { ResumedCollector(flow, fragment).collect() }
    }

    /**
     * Runs on every RESUMED event; cancelled on PAUSED.
     */
    private class ResumedCollector(
        private val flow: Flow<HubAction>,
        private val fragment: PublicationsFragment
    ) {

        suspend fun collect() {
            // collectLatest cancels a handler that is still suspended when the next effect
            // arrives, so only the newest effect finishes.
            flow.collectLatest { effect ->
                ViewEffectHandler(fragment).handle(effect)
            }
        }

        private class ViewEffectHandler(private val fragment: PublicationsFragment) {

            suspend fun handle(effect: HubAction) {
                val logger = LogChannel.instance
                logger.tag("PublicationsHubFragment")
                logger.log("processViewEffect " + effect.javaClass.canonicalName)
                when (effect) {
                    is HubAction.OnFilterClicked -> {
                        // A filter click carries no anchor view, so null is passed.
                        fragment.applyFilter(effect.filter, null)
                    }

                    is HubAction.OnSearchClicked -> {
                        val filter = effect.filter
                        // The parent fragment handles the search when it implements
                        // FilterListener. When there is no such parent, or its call yields null,
                        // the catalog is opened with the query instead.
                        val listener = if (fragment.parentFragment is PublicationsBaseFragment.FilterListener)
                            fragment.parentFragment as PublicationsBaseFragment.FilterListener else null
                        val invoke = listener?.onFilterSelected(filter)
                        if (invoke == null) {
                            // The third argument is true only when the filter has no cid and an
                            // empty cidList. For example, a null cid with an empty list gives
                            // true, and a set cid gives false.
                            fragment.pageController.openCatalogWithQuery(
                                fragment.mainRouter, filter, !(filter.cid != null || filter.cidList.isNotEmpty()), ""
                            )
                        }
                    }

                    is HubAction.OpenOrder -> {
                        val filter = effect.filter
                        // A service name is passed only when the filter lists exactly one service;
                        // no filter, no services or several services leave it null.
                        val service = filter?.takeIf { it.services.size == 1 }
                            ?.services?.get(0)
                        val serviceName = service?.name
                        var date: String? = null
                        val hubFilterDate = effect.date
                        if (hubFilterDate != null) {
                            // The date is sent only for a Recently filter that has a date. It is
                            // formatted as yyyy-MM-dd with Locale.US so the digits do not follow
                            // the device locale; in every other case openNewOrder receives null.
                            if (filter?.mode == NewspaperFilter.FilterMode.Recently) {
                                date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(hubFilterDate)
                            }
                        }

                        fragment.router.openNewOrder(
                            fragment.dialogRouter,
                            effect.cid,
                            serviceName,
                            date,
                            -1
                        )
                    }

                    is HubAction.OpenDocument -> {
                        NewspaperOpener.openDocument(fragment.activityAsBase, effect.document)
                    }

                    is HubAction.OpenDeepLink -> {
                        val deepLink = effect.link
                        // A resolved deep link stays in app navigation; otherwise the raw url goes
                        // to an ACTION_VIEW intent, which is skipped if no activity can handle it.
                        if (deepLink != null) {
                            app.DraviNoApp.getExistingInstance().router
                                .openDeepLink(fragment.routerFragment, fragment.dialogRouter, deepLink)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(effect.url))
                            try {
                                fragment.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                logger.log("No activity for deep link url")
                            }
                        }
                    }

                    is HubAction.OpenProduct -> {
                        // An already purchased product shows an alert instead of opening payment.
                        // Otherwise payment opens with is_long set and the effect's product id.
                        if (effect.showPurchasedDialog) {
                            val title = fragment.getString(R.string.trial_error_eligibility_title)
                            val msg = fragment.getString(R.string.trial_error_eligibility_product)
                            fragment.showAlertDialog(title, msg)
                        } else {
                            fragment.router.openSettingsOrPayment(
                                fragment.dialogRouter,
                                BundleBuilder.of(
                                    "is_long" to true,
                                    "product_id" to effect.productId
                                )
                            )
                        }
                    }

                    is HubAction.OpenFreeTrial -> {
                        val title = fragment.getString(R.string.trial_error_eligibility_title)
                        // Branch order matters: a premium user sees the unlimited message even
                        // when eligible is also true. The yes/no dialog is only for users who are
                        // neither premium nor eligible.
                        when {
                            effect.isPremium -> {
                                val errorMsg = fragment.getString(R.string.trial_error_eligibility_unlimited)
                                val subMsg = fragment.getString(R.string.trial_error_eligibility_unlimited_start_exploring)
                                fragment.showAlertDialog(title, errorMsg, subMsg)
                            }

                            effect.eligible -> {
                                fragment.router.openSettingsOrPayment(
                                    fragment.dialogRouter,
                                    BundleBuilder.of("is_long" to true)
                                )
                            }

                            else -> {
                                // Without an attached activity no dialog can be built, so handle
                                // returns and this effect is dropped.
                                val activity = fragment.activity ?: return
                                val msg = fragment.getString(R.string.trial_error_eligibility)
                                androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(title)
                                    .setMessage(msg)
                                    .setPositiveButton(R.string.btn_yes, NegativeClickAdapter(fragment, 0))
                                    .setNegativeButton(R.string.btn_no, DialogDismissListener())
                                    .show()
                            }
                        }
                    }

                    is HubAction.RequestNotificationPermission -> {
                        app.DraviNoApp.getExistingInstance().router.openRegistrationDialog(fragment.dialogRouter)
                    }

                    is HubAction.MirovikStatusChanged -> {
                        // The hot spot button is optional, and when it is null the status change
                        // is ignored; the Pair passes the new status together with false.
                        fragment.hotSpotButton?.updateHotSpotIcon(Pair(effect.status, false))
                    }
                }
            }
        }
    }
}
