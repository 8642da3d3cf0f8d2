/*
 * Decides what happens when a catalog issue is tapped. An available library copy opens at once,
 * and an offline tap only shows an alert. An online tap may first show a prompt offering
 * auto-download of the title; its showings are counted in state preferences and limited per
 * configured number of days. Each prompt button is a separate listener holding this object as
 * owner. The download buttons go through downloadWithRetry, whose completion calls openIssue,
 * which either loads and opens the issue or hands it to the document viewer or the router.
 */
package app.downloadstate

import s00.a_2 as UserSubscription
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.DraviNoApp
import app.article3.BaseActivity
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import app.core.Newspaper as CatalogItem
import app.core.NetworkUtils
import app.navigation.Router
import openbook.OrderController
import openbook.NewspaperOpener
import app.player.DialogClickListener
import runnables.AutoDownloadHelper
import android.view.ContextThemeWrapper as ThemedContext
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * autoDownloadAllowed gates the load-and-open path in openIssue, showAutoDownloadPrompt gates the
 * prompt, and showServiceName decides whether the router receives the service name.
 */
open class NewspaperOpenDialog(
    newspaper: CatalogItem,
    subscription: UserSubscription,
    baseUrl: String,
    thumbnailSize: Int,
    thumbnailScale: Int,
    private val autoDownloadAllowed: Boolean,
    private val showAutoDownloadPrompt: Boolean,
    private val showServiceName: Boolean,
    mode: NewspaperFilter.FilterMode
) : NewspaperPreview(
    newspaper,
    subscription,
    baseUrl,
    thumbnailSize,
    thumbnailScale,
    mode
) {

    override fun bindView(context: Context, view: View, autoDownload: Boolean) {
        val wrappedContext =
            ThemedContext(context, R.style.Theme_Dravino_Info_Dialog_Alert)
        val issue = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate(
            newspaper.cid, newspaper.issueDate
        )
        // A library copy that is available opens without a network check or prompt.
        if (issue != null && issue.isAvailable()) {
            openIssue(context, autoDownload)
        } else if (NetworkUtils.isOnline()) {
            // With no current service, the prompt is skipped and control falls through to
            // openIssue below.
            val service: Service? = DraviNoApp.getExistingInstance().serviceManager.getCurrentService()
            // The prompt is only offered for titles that are not set up for auto-download yet
            if (showAutoDownloadPrompt && service != null
                && AutoDownloadHelper.getAutoDownload(service, newspaper.cid) == null
            ) {
                val userSettings = DraviNoApp.getExistingInstance().getUserSettings()
                val prefs = userSettings.statePrefs

                // Nothing here clears this flag, so once it is set the prompt is skipped and the
                // issue simply opens.
                if (!prefs.getBoolean("autodownload_prompt_dont_show", false)) {
                    val oemConfig = userSettings.appConfig.oemBuildParams
                    val promptCount = oemConfig.autodownloadPromptCount
                    val dpd = oemConfig.autodownloadPromptDaysDelay
                    val currentTime = System.currentTimeMillis()
                    val lastShownDate = prefs.getLong("autodownload_prompt_shown_date", 0L)

                    // The shown counter starts over once the delay (in days, 86400000 ms each) has passed
                    if (currentTime >= dpd * 86400000L + lastShownDate) {
                        prefs.edit().putInt("autodownload_prompt_shown_times", 0).apply()
                    }

                    // Example: with promptCount 3 and a delay of 7 days, the first three taps show
                    // the prompt (count 1, 2, 3). Later taps open the issue directly until 7 days
                    // after the latest showing, when the counter resets. A promptCount of 0 means
                    // the prompt is never shown.
                    val currentShownTimes = prefs.getInt("autodownload_prompt_shown_times", 0)
                    if (currentShownTimes < promptCount) {
                        // The count and date are written before the dialog appears, so a showing
                        // counts even if no button is pressed. Because the date moves on every
                        // showing, the delay runs from the latest one.
                        prefs.edit()
                            .putInt("autodownload_prompt_shown_times", currentShownTimes + 1)
                            .apply()
                        prefs.edit().putLong(
                            "autodownload_prompt_shown_date",
                            currentTime
                        ).apply()

                        val hasSupplements = newspaper.hasSupplements()
                        // apply() updates the in-memory preferences at once, so the count re-read
                        // here already includes this showing.
                        val settings = DraviNoApp.getExistingInstance().getUserSettings()
                        val promptLimit = settings.appConfig.oemBuildParams.autodownloadPromptCount
                        val shownTimesCount =
                            settings.statePrefs.getInt("autodownload_prompt_shown_times", 0)

                        val builder = AlertDialog.Builder(wrappedContext)
                        builder.setTitle(R.string.auto_download_new_issues_question)
                        builder.setMessage(R.string.new_issues_will_be_automatically_downloaded)

                        // With supplements, the negative button passes true to downloadWithRetry
                        // and the positive button passes false. Without supplements, one positive
                        // button passes false.
                        if (hasSupplements) {
                            builder.setNegativeButton(R.string.main_title_and_supplements,
                                DownloadSupplementsListener(
                                    this@NewspaperOpenDialog,
                                    wrappedContext,
                                    service,
                                    context,
                                    autoDownload
                                )
                            ).setPositiveButton(R.string.main_title_only,
                                DownloadMainTitleListener(
                                    this@NewspaperOpenDialog,
                                    wrappedContext,
                                    service,
                                    context,
                                    autoDownload
                                )
                            )
                        } else {
                            builder.setPositiveButton(R.string.auto_download,
                                DownloadAutoListener(
                                    this@NewspaperOpenDialog,
                                    wrappedContext,
                                    service,
                                    context,
                                    autoDownload
                                )
                            )
                        }

                        // On the showing that reaches the limit, the neutral button offers never
                        // asking again; on earlier showings it offers postponing. Both choices
                        // open the issue.
                        if (shownTimesCount >= promptLimit) {
                            builder.setNeutralButton(
                                R.string.dont_show_this_again,
                                DontShowAgainListener(
                                    this@NewspaperOpenDialog,
                                    context,
                                    autoDownload
                                )
                            )
                        } else {
                            builder.setNeutralButton(
                                R.string.maybe_later,
                                MaybeLaterListener(
                                    this@NewspaperOpenDialog,
                                    context,
                                    autoDownload
                                )
                            )
                        }
                        builder.create().show()

                        // Returning keeps the issue closed for now; it is opened only by a button
                        // listener once the dialog is answered.
                        return
                    }
                }
            }

            openIssue(context, autoDownload)

        } else {
            val builder = AlertDialog.Builder(wrappedContext)
            builder.setTitle(R.string.error_no_internet_connection)
            builder.setMessage(R.string.offline_item_click_promt)
            builder.setPositiveButton(R.string.btn_ok, AlertDismissListener())
            builder.create().show()
        }
    }

    /**
     * Enables auto-download for this newspaper's cid with the given service, and success runs
     * completion. On failure it shows an error dialog whose retry button calls this method again
     * with the same arguments, so failures can repeat any number of times. The cancel button hands
     * the same completion to DialogClickListener.
     */
    fun downloadWithRetry(
        context: Context,
        service: Service?,
        autoDownload: Boolean,
        completion: () -> Unit
    ) {
        val cid = newspaper.cid
        AutoDownloadHelper.enableAutoDownload(
            object : AutoDownloadHelper.Listener {

                override fun onSuccess() {
                    completion.invoke()
                }

                override fun onError(message: String?) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.error_network_error)
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.btn_retry,
                        RetryDownloadListener(
                            context,
                            service,
                            this@NewspaperOpenDialog,
                            completion,
                            autoDownload
                        )
                    )

                    builder.setNegativeButton(
                        R.string.btn_cancel,
                        DialogClickListener(completion, 2)
                    )

                    builder.create().show()
                }

            }, service, cid, false, true, autoDownload
        )
    }

    /**
     * When both autoDownloadAllowed and autoDownload are true, the issue is loaded through
     * NewspaperOpener with refresh and open-when-ready set; with no router host, nothing happens.
     * Otherwise documents go to the document viewer and other publications go to the router.
     */
    fun openIssue(context: Context, autoDownload: Boolean) {
        if (autoDownloadAllowed && autoDownload) {
            val host = Router.RouterResolver.findRouterHost(context)
            if (host != null) {
                val baseActivity = host as BaseActivity
                val info = NewspaperInfo()
                info.title = newspaper.cid
                info.date = newspaper.issueDate
                val options = OrderController.OpenOptions(info)
                options.refresh = true
                options.openWhenReady = true
                NewspaperOpener.loadAndOpen(baseActivity, options, null)
            }
        } else {
            if ((newspaper as Newspaper).type
                == Publication.PublicationType.Document
            ) {
                // A document without featured info gets a minimal item: the cid or empty, the
                // title or empty, and RTL or LTR from the newspaper's flag.
                val document = (newspaper as Newspaper).featuredInfo
                    ?: FeaturedItem.Document(
                        newspaper.cid.orEmpty(),
                        newspaper.title ?: "",
                        null,
                        if (((newspaper) as Newspaper).rightToLeft) "RTL" else "LTR",
                        null,
                        null,
                        null
                    )
                NewspaperOpener.openDocument(context as BaseActivity, document)
            } else {
                // Only a RouterFragment can receive the order; any other current fragment leaves
                // the tap without effect.
                val fragment = Router.RouterResolver.findCurrentRouterFragment(context)
                if (fragment is RouterFragment) {
                    DraviNoApp.getExistingInstance().getRouter().openNewOrder(
                        fragment,
                        newspaper.cid,
                        if (showServiceName) newspaper.serviceName else null,
                        newspaper.issueDate?.let {
                            // The issue date is sent as an eight-digit year-month-day string in US
                            // locale, or null when there is no date.
                            SimpleDateFormat(
                                "yyyyMMdd",
                                Locale.US
                            ).format(it)
                        },
                        -1
                    )
                }
            }
        }
    }
}
