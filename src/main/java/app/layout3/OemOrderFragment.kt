/*
 * Orders a publication issue by date, taking a cid and a yyyyMMdd date from the arguments. An
 * IssueCalendarViewModel, built in onAttach from the OEM component's issue repository, holds the
 * screen state. onCreateView inflates the layout, binds each view-model stream to a view, and
 * routes clicks back to the view model. onAttach must create viewModel before onCreateView calls
 * setup on it. An IssueRefreshTask is placed in issueStore on attach and on each resume and
 * replaced with null on pause and destroy. cid and issueDate survive recreation through the
 * saved-state bundle.
 */
package app.layout3

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.articlepreview.ActionClickListener
import app.bindings.ViewVisibilityBinder
import app.layout3.ProgressDialogToggle
import app.feed.FeedViewHolderFactory
import app.homefeed.LoadingClickListener as ConsumeClickListener
import app.homefeed2.FeedLambda
import app.issuedate.IssueDateLambda
import app.layout3.DownloadProgressBinder
import app.issues.IssueCalendarViewModel
import app.issues.IssueRefreshTask
import di.OemComponentHolder
import app.subscription.SubscriptionToggle
import app.webviewer.BaseController
import app.layout3.ThumbnailSizer
import app.layout3.ThumbnailSizer as IssueLoadedAction
import app.layout3.FavoriteCheckListener
import app.layout3.FavoriteCheckListener as OemOrderCheckListener
import app.layout3.DownloadProgressBinder as DownloadStateBinder
import com.applovin.impl.bb_2
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.newspaperview.MultiActionClickListener
import com.evsanor.dravino.android.newspaperview.ActionClickListener as ProgressClickListener
import com.evsanor.dravino.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.dravino.android.view.CalendarView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ch.laregione.app.R

/**
 * Order screen: a calendar to pick the issue date, with subscribe switch, download progress and "OK" button.
 */
class OemOrderFragment(arguments: Bundle? = null) : BaseController(arguments) {
    /**
     * These bundle keys are written in onSaveInstanceState and read back in onCreateView.
     */
    val cidStateKey = "StateCidKey"
    val issueDateStateKey = "StateIssueDateKey"
    /**
     * Falls back to an empty string when the arguments carry no new_order_cid.
     */
    var cid: String = args.getString("new_order_cid", "")

    /**
     * This is lateinit because parsing in init may fail; onCreateView and onAttach test
     * ::issueDate.isInitialized and pass null when it is unset.
     */
    lateinit var issueDate: Date

    var initialized = false

    /**
     * Assigned in onAttach, and only when the OEM component exists.
     */
    lateinit var viewModel: IssueCalendarViewModel

    /**
     * Parses the "yyyyMMdd" order date, so "20240105" becomes 5 January in the default time zone.
     * On a missing or malformed value the exception is only logged and issueDate stays unset until
     * saved state supplies it or the title's latest issue is loaded (IssueCalendarViewModel.setup).
     */
    init {
        val newOrderDate = args.getString("new_order_date", null)
        try {
            issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(newOrderDate) as Date
        } catch (e: Exception) {
            t80.a_2.a.n("OemOrderFragment")
            t80.a_2.a.d(e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        // Saved state overrides the arguments: cid comes from the bundle and the date is rebuilt
        // from the epoch milliseconds stored by onSaveInstanceState.
        if (savedViewState != null) {
            cid = savedViewState.getString(cidStateKey, "")
            issueDate = Date(savedViewState.getLong(issueDateStateKey))
        }

        val view = inflater.inflate(R.layout.oem_order_view, container, false)
        view.setOnClickListener(ConsumeClickListener())
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val homeDrawable = toolbar.context.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        val typedValue = TypedValue()
        // Resolves the theme's colorTintPrimary so the back arrow can be tinted; resolveRefs true
        // follows attribute references to the final colour value.
        toolbar.context.theme.resolveAttribute(R.attr.colorTintPrimary, typedValue, true)
        // BlendModeColorFilter needs API 29, so older versions use the PorterDuff overload with
        // the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= 29) {
            homeDrawable?.colorFilter = BlendModeColorFilter(typedValue.data, BlendMode.SRC_ATOP)
        } else {
            homeDrawable?.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.navigationIcon = homeDrawable
        val multiActionListener = MultiActionClickListener(this, 7)
        toolbar.setNavigationOnClickListener(multiActionListener)

        // Uses the real screen size. For example, 1080x2400 px at density 3 gives thumbnail bounds
        // of 540 px wide and 2400 - 600 = 1800 px high.
        val pointm: Point = FeedViewHolderFactory.getRealScreenSize(view.context)
        // Thumbnail fits into half the screen width and the screen height minus 200dp
        viewModel.setup(subscription, cid, if (::issueDate.isInitialized) issueDate else null, pointm.x / 2, pointm.y - FeedViewHolderFactory.dpToPx(200),
                IssueLoadedAction(viewModel, this, view))

        // Listen button in toolbar
        val close: View = view.findViewById(R.id.toolbar_listen)
        // Each stream below goes through the same j/l chain with a view binder and the three
        // w00.a_2 values, and the result is handed to subscription.c.
        subscription.c(viewModel.listenWrapper.j(r00.a_2.a())
                .l(ViewVisibilityBinder(close, 4), w00.a_2.e, w00.a_2.c, w00.a_2.d))
        close.setOnClickListener(ActionClickListener(1, this, viewModel))

        // Subscribe checkbox
        val llog: CompoundButton = view.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
        // isRetryVisible drives the subscribe switch through SubscriptionToggle, while user
        // toggles go back to the view model through OemOrderCheckListener.
        subscription.c(viewModel.isRetryVisible.j(r00.a_2.a())
                .l(SubscriptionToggle(2, this, llog), w00.a_2.e, w00.a_2.c, w00.a_2.d))
        llog.setOnCheckedChangeListener(OemOrderCheckListener(this, viewModel))

        // Calendar
        val cal: CalendarView = view.findViewById(R.id.calendar_view)
        // calendarVisible is bound to the CalendarView through ActionHandler.
        subscription.c(viewModel.calendarVisible.j(r00.a_2.a())
                .l(ActionHandler(0, viewModel, cal), w00.a_2.e, w00.a_2.c, w00.a_2.d))

        // loadingVisible is routed to ProgressDialogToggle with this fragment.
        subscription.c(viewModel.loadingVisible.j(r00.a_2.a())
                .l(ProgressDialogToggle(this), w00.a_2.e, w00.a_2.c, w00.a_2.d))

        // "OK" button
        val btnOk: View = view.findViewById<MaterialButton>(R.id.order_btn_ok)
        // isLoading drives the OK button through ViewVisibilityBinder, and its clicks go to the
        // view model.
        subscription.c(viewModel.isLoading.j(r00.a_2.a())
                .l(ViewVisibilityBinder(btnOk, 3), w00.a_2.e, w00.a_2.c, w00.a_2.d))
        btnOk.setOnClickListener(bb_2(viewModel, 5))

        // Progress
        val progress: NewspaperDownloadProgress = view.findViewById(R.id.order_download_progress)
        // isDownloading and isRefreshing both feed the same progress view with the same binder
        // arguments, so whichever emits last decides its state.
        subscription.c(viewModel.isDownloading.j(r00.a_2.a())
                .l(ViewVisibilityBinder(progress, 1), w00.a_2.e, w00.a_2.c, w00.a_2.d))
        subscription.c(viewModel.isRefreshing.j(r00.a_2.a())
                .l(ViewVisibilityBinder(progress, 1), w00.a_2.e, w00.a_2.c, w00.a_2.d))
        subscription.c(viewModel.downloadState.j(r00.a_2.a())
                .l(DownloadStateBinder(progress), w00.a_2.e, w00.a_2.c, w00.a_2.d))
        progress.setOnClickListener(ProgressClickListener(viewModel, 3))
        // Error messages reach this fragment through FeedLambda, and selected issue dates reach it
        // through IssueDateLambda together with the view model.
        subscription.c(viewModel.errorMessages.j(r00.a_2.a())
                .l(FeedLambda(this, 2), w00.a_2.e, w00.a_2.c, w00.a_2.d))
        subscription.c(viewModel.selectedIssueDate.j(r00.a_2.a())
                .l(IssueDateLambda(2, this, viewModel), w00.a_2.e, w00.a_2.c, w00.a_2.d))

        val thumbnailView: View = view.findViewById<OrderThumbnailView>(R.id.thumbnailView)
        // Hides the thumbnail's control panel and sets the placeholder drawable as the thumbnail
        // background.
        thumbnailView.findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
        thumbnailView.findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Selecting null replaces the IssueRefreshTask that onAttach or onResume built with the
        // activity.
        viewModel.issueStore.select(null)
    }


    override fun onPause() {
        super.onPause()
        // Paired with onResume, which registers a fresh task, so a task is set after attach and
        // while the fragment is resumed.
        viewModel.issueStore.select(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the OEM component holder has no component, no view model is created here.
        val component = OemComponentHolder.instance?.component
        if (component != null) {
            val repository = component.coreComponent.issueRepository()
            // checkNotNull throws IllegalStateException when the repository is null.
            checkNotNull(repository)
            viewModel = IssueCalendarViewModel(repository)
            // Seeds the selection with cid and the parsed date, or with null when parsing failed.
            viewModel.select(cid, if (::issueDate.isInitialized) issueDate else null)
        }
        // When activityAsBase is null, no refresh task is registered.
        val activity = activityAsBase
        if (activity != null) {
            with(viewModel) {
                // Registers a task bound to this activity, calls refreshState, passes true to
                // isRefreshing and then calls openIssue, in that order.
                issueStore.select(IssueRefreshTask(activity, viewModel))
                refreshState()
                isRefreshing.b(true)
                openIssue()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activityAsBase
        // Repeats the onAttach sequence because onPause replaced the task with null.
        if (activity != null) with(viewModel) {
            issueStore.select(IssueRefreshTask(activity, viewModel))
            refreshState()
            isRefreshing.b( true)
            openIssue()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(cidStateKey, cid)
        // Stores issueDate as epoch milliseconds so onCreateView can rebuild it with Date(long).
        outState.putLong(issueDateStateKey, issueDate.time)
    }
}
