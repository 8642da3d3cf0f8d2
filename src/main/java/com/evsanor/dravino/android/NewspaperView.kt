/*
 * Runs the page reader for one issue or local document: onCreate finds the issue (by id from the
 * intent or saved state, or built from a local folder), builds toolbars, drawer, panel and
 * ActionMenu, then calls setupRenderView and loadIssue. Pages are drawn by the shown child of
 * viewSwitcher; the switch methods flip it, carry zoom over and keep currentPage in step, while
 * RenderViewListener feeds page turns, taps and links back in. flowRouter stacks the text flow,
 * galleries and articles over the pages, and most toolbar, drawer and back decisions test whether
 * it has children. Members generally assume onCreate set item, appConfig and the views, and
 * onStart set readingSession.
 */
package com.evsanor.dravino.android

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.sax.RootElement
import android.util.Log
import android.util.Xml
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewSwitcher
import app.article.popup.SmartPopupWindow as ActionMenu
import app.article.popup.OpenSource as ViewMode
import popup.SmartPopupActionsConfig as ActionOptions
import actions.FlowArgs
import analytics.Analytics
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.ArticleDetailsFragment
import app.feed.items.ArticleFeedItem as ArticleCardView
import app.feed.items.TitledItem as SectionView
import app.cache.EventBus
import app.catalog3.LatestIssuesRepository as IssueDatesLoader
import ch.laregione.app.R
import com.applovin.impl.adview.u_2
import com.applovin.impl.PageViewTrackingTask
import com.applovin.impl.OpenArticleTask
import app.analytics2.UiHelper
import com.applovin.impl.u9_2
import com.google.firebase.messaging.g0_2
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.dravino.android.core.analytics.customprofiles.FullScreenToggle
import com.evsanor.dravino.android.core.catalog.Publication as CatalogItem
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.newspaperview.DoublePageNewspaperView
import com.evsanor.dravino.android.newspaperview.NewspaperRenderView
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationInDrawerPanel
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.newspaperview.SinglePageNewspaperView
import com.evsanor.dravino.android.newspaperview.PageRenderCallback as SmartZoomToggle
import com.evsanor.dravino.android.pageslider.PageSliderCompact
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.view.CalendarView
import com.evsanor.dravino.android.view.VideoView
import com.evsanor.dravino.android.view.VideoWebView
import com.evsanor.dravino.android.view.WebViewerLayout
import common.AccessPolicy
import common.DownloadManager
import common.SubscriptionManager
import app.core.ValueHolder
import app.config.AppConfig
import app.config.UserPreferences as ReaderSettings
import crash.CrashReporter
import data.EncryptionTypeListener
import data.IssueIdListener
import app.download.Issue as IssueItem
import app.download.MyLibraryCatalog as IssueRepository
import app.download.LocalIssue as LocalIssueItem
import data.MediaDetectionAction
import data.ParentNameListener
import data.SmartFlowDisabledListener
import app.layout.MultiHandler as ServiceDefaults
import app.settings.CommentsDismissListener as DismissListener
import di.AppComponent
import di.ComponentHolder
import di.ServiceLocator
import direction.RightToLeftListener
import app.feed.FeedViewHolderFactory as DisplayUtils
import app.download2.DocumentItem
import ui.library.LibraryPresenter as DownloadListener
import ep.odyssey.PdfDocument
import errors.ErrorLogger
import events.PanelEvent
import app.bookmarks.collections.FeedAdapter as FeedLoader
import app.homefeed2.IssueArticleProvider as FlowSource
import app.homefeed2.UiActionHandler as SmartFlowToggle
import app.webviewer.BaseController as BaseFragment
import geo.CountryListener
import app.bridge.SwitchingCallback as DisplayEventHandler
import handlers.FontSizeAction
import handlers.HistoryErrorHandler
import handlers.IgnoreResult
import app.bridge.TaggedCallback as LoadErrorHandler
import app.bridge.ViewEventHandler as NavigationActionHandler
import app.bridge.TaggedListener as PanelEventHandler
import handlers.TooltipCheck
import app.bridge.TaggedCallback as TooltipFailureHandler
import history.HistoryRepository
import insets.InsetUtils
import keys.KeyMap
import openbook.IssueOpener as DownloadObserver
import openbook.LibraryItemWrapper as GroupItem
import openbook.NewspaperOpener
import openbook.OrderController
import menu.StorageItem as MenuOption
import menu.MenuAdapter as MenuOptionAdapter
import app.lambdas.LayoutListener as ActionListener
import app.layout4.Link as ActionLink
import app.layout4.Article
import model.ArticleLink
import app.layout4.SpreadPage as CoverPage
import app.layout4.MediaItem
import app.layout4.PageItem as Page
import model.PageNumberLink
import app.layout4.MediaItem as RichMedia
import model.SmartTextListener
import model.TitleTextListener
import app.navigation.Router as Navigator
import app.navigation.RouterHost as RouterProvider
import org.xml.sax.SAXException
import pages.LayoutCallbacks
import app.download.PageCountListener
import app.pdfcache.PdfDocumentController as PdfController
import app.article3.NewspaperViewListener as ArticleMenuListener
import reader.BaseReaderActivity
import app.article3.DrawerSlideTracker as DrawerSlideListener
import app.article3.ArticleImageGalleryFragment as ImageGalleryFragment
import app.article3.LayoutLoadedConsumer as IssueLoadedConsumer
import app.article3.IssuePageKey as MediaContext
import reader.MediaDetectedAction
import app.article3.ActivationTask as NavigationOptionTask
import app.article3.HighlightTooltipHelper as NewspaperTooltip
import reader.NoOpAction
import app.article3.OrientationWatcher as OrientationListener
import app.article3.CallbackHandler as SleepSettingAction
import reader.SlideUpTransition
import reader.TooltipHistoryConsumer
import app.article3.CallableTask as VisibilityOptionTask
import app.events.DownloadPartEvent as DisplayEvent
import events.BookItemStatusEvent as IssueEvent
import app.toolbar.ToolbarActionEvent as NavigationAction
import app.stats.ReadingStatistics as ReadingContext
import app.stats.IssueReadingStat as ReadingMap
import app.bitmap.ActionRunnable as DownloadTasks
import app.articles.ViewSessionTracker as ReadingSession
import app.homefeed.ArticleFlowTextViewFragment as SmartFlowFragment
import app.homefeed.ArticleFlowTextViewFragment as SmartFlowListFragment
import app.homefeed.RunnableTask as SmartFlowTasks
import app.files.IoUtils as StreamUtils
import app.analytics2.UiHelper as MainThread
import app.ui3.MenuPopup
import app.ui3.NavigationTab
import app.ui3.ViewUtils
import app.tasks.LayoutRefreshTask as LayoutTasks
import update.UpdateState
import session.SessionState as UserSession
import utils.Checks
import utils.ThemeUtils
import xmlmeta.CertificateListener
import xmlmeta.LanguageListener
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Serves as its own RouterProvider: getRouterFragment and getParentRouterFragment both hand back
 * flowRouter, which stays null until onCreate has found the fragment in its container.
 */
open class NewspaperView : BaseReaderActivity(), RouterProvider {
    /**
     * Read from the app component in onCreate after Checks.checkNotNull; detectMedia,
     * updatePanelActions, updateToolbarActions and the tap and page handlers use it with !!, so
     * none of them may run before onCreate.
     */
    var appConfig: AppConfig? = null
    /**
     * The overlay tab that updateWebOverlay last loaded; the overlay is reloaded only when the
     * newly computed tab differs from it or the overlay had been hidden.
     */
    var currentTab: NavigationTab? = null
    var userSession: UserSession? = null
    /**
     * Render view x seen by the previous updateNavigationPanel call, so the panel can be moved by
     * the difference. Null until the first call outside the cover spread, which seeds it with
     * sidePadding plus the current x.
     */
    var lastRenderX: Float? = null
    /**
     * The open issue, set once in onCreate. It stays null only if onCreate finds no issue, and
     * then the activity finishes; onResume checks for that, while most other members use item!!.
     */
    @JvmField var item: IssueItem? = null
    @JvmField var progressView: View? = null
    @JvmField var renderView: BaseRenderView? = null
    /**
     * Holds the 1x1 anchor view that onArticleClick adds at the tap point for the article popup.
     */
    @JvmField var newspaperWindow: ViewGroup? = null
    var sliderContainer: View? = null
    /**
     * Parent of attached video and audio views, which are inserted at child index 1. It also
     * supplies the window token used to hide the keyboard on page changes.
     */
    @JvmField var windowContent: ViewGroup? = null
    var viewSwitcher: ViewSwitcher? = null
    /**
     * Created in onCreate only when PdfDocument.isPDFSupported(); otherwise it is null, which
     * setupRenderView passes on as setPdf(false). Closed and set back to null in onDestroy.
     */
    var pdfController: PdfController? = null
    @JvmField var pageSlider: PageSliderView? = null
    @JvmField var pageSliderCompact: PageSliderCompact? = null
    var downloadProgress: ProgressBar? = null
    /**
     * Set by initSmartFlow, so a later call without force does nothing.
     */
    var smartFlowInitialized = false
    /**
     * Becomes true once applyPageMode has chosen a page mode. Only after that does updateToolbars
     * slide the panel back on the cover, and does PageChangeListener open a matched article
     * without a refresh.
     */
    var layoutApplied = false
    /**
     * Panel content shown inside the drawer; onCreate creates it for every issue and document.
     */
    var drawerPanel: NewspaperViewNavigationInDrawerPanel? = null
    /**
     * Tablet side panel; null on phones, for documents, or when the config disables the navigation
     * panel.
     */
    var navigationPanel: NewspaperViewNavigationPanel? = null
    var pageToolbar: PageViewToolbar? = null
    var drawerLayout: DrawerLayout? = null
    var drawerContainer: FrameLayout? = null
    /**
     * Video and audio overlays opened on the pages, created on the first openRichMedia. Entries
     * stay until updateMedia clears the set, or until a back press removes those that intercept
     * it.
     */
    var activeMedia: HashSet<RichMedia>? = null
    /**
     * True only while onLayoutChanged calls applyPageMode, so updateMedia reattaches media of the
     * current page and keeps the set instead of detaching and clearing everything.
     */
    var keepMedia = false
    @JvmField var anchorView: View? = null
    @JvmField var favouriteButton: ImageView? = null
    var orientationListener: OrientationListener? = null
    /**
     * Display rotation read in onStart from the default display.
     */
    @JvmField var screenOrientation: Int = 0
    @JvmField var flowRouter: FlowRouterFragment? = null
    /**
     * Copied from item.isRightToLeft() in onCreate before setupRenderView, which hands it to the
     * render view. While it is true, updateNavigationPanel mirrors its offsets and the drawer sits
     * on the right.
     */
    var rightToLeft = false
    @JvmField var actionMenu: ActionMenu? = null
    var downloadDialog: Dialog? = null
    /**
     * Guards onDownloadCompleted against being re-entered while one call is still handling a
     * finished download.
     */
    var handlingDownload = false
    var screenTitle: String? = null
    @JvmField var highlightRect: RectF? = null
    @JvmField var tooltip: NewspaperTooltip? = null
    /**
     * Takes over pendingArticleId in onCreate, which then clears the shared value so that only one
     * activity uses it.
     */
    @JvmField var initialArticleId: String? = null
    /**
     * Zoom state of the render view at the moment openArticle last ran.
     */
    var wasZoomed = false
    /**
     * Created on each onResume, then closed and cleared in onPause, so at most one observer
     * follows downloads at a time.
     */
    var downloadObserver: DownloadObserver? = null
    /**
     * Settings popup opened from the action menu; it is rebuilt on each settings click and
     * dismissed by onLayoutChanged.
     */
    var settingsPopup: MenuPopup? = null
    /**
     * False until setupRenderView has given pdfController to both switcher children; later calls
     * skip that step.
     */
    var renderViewsInitialized = false
    @JvmField var catalogItem: CatalogItem? = null
    var inputMethodManager: InputMethodManager? = null
    var readingSession: ReadingSession? = null
    /**
     * When true, landscape always uses the double-page view, unless the issue's stored single-page
     * choice applies first (see applyPageMode).
     */
    @JvmField var forceDoublePage = false
    var toolbar: Toolbar? = null
    @JvmField val tag: String = javaClass.simpleName
    @JvmField val settings: ReaderSettings = ServiceLocator.instance().settings()
    val navigator: Navigator = ServiceLocator.instance().navigator()
    @JvmField val serviceManager: ServiceManager = ServiceLocator.instance().serviceManager()
    @JvmField val customProfileTracker: CustomProfileTracker = ServiceLocator.instance().customProfileTracker.get()
    val historyRepository: HistoryRepository = ServiceLocator.instance().historyRepository()
    @JvmField val analytics: Analytics = ServiceLocator.instance().analytics
    /** The app's event trackers, told about the reader and what it opens. */
    @JvmField val viewRouter: app.analytics.ReadingEventListener = app.DraviNoApp.getExistingInstance().analytics
    @JvmField val issueRepository: IssueRepository = ServiceLocator.instance().issueRepository()
    /**
     * Radio editions of the open issue, loaded when the issue supports radio.
     */
    val contentCache: radio.RadioIssueRepository by lazy { ServiceLocator.instance().radioIssueRepository }
    val subscriptionManager: SubscriptionManager = ServiceLocator.instance().subscriptionManager()
    val crashReporter: CrashReporter = ServiceLocator.instance().crashReporter
    /**
     * Text-flow setting as it was when this activity was built. onActivityResult recreates the
     * activity when the setting has changed since, so that the new mode takes effect.
     */
    val initialSmartFlowMode: Boolean = settings.isNewArticleView
    /**
     * Only used to delay the page-view impression task. Each page change drops all its callbacks
     * before posting a new one, and onStop drops them as well.
     */
    val handler = Handler()
    val changeSubject = o10.a_2<Boolean>()
    val changeFlowable: q00.g_2<Boolean> = changeSubject.o(io.reactivex.BackpressureStrategy.LATEST)
    /**
     * Receives the media detection observer from detectMedia; onDestroy calls d() on it together
     * with disposables.
     */
    val mediaDisposables = s00.a_2()
    @JvmField val disposables = s00.a_2()
    /**
     * Observers for event bus streams set up in onResume. d() is called on it in onPause and again
     * at the start of onResume, so a resume never keeps the previous set.
     */
    val resumeDisposables = s00.a_2()
    /**
     * 1-based number of the page shown. In double-page mode above page 1 it is the even page of
     * the spread, so page 7 becomes 6. It starts at 1 and is taken from item.currentPage in
     * onCreate.
     */
    @JvmField var currentPage = 1

    /**
     * Given to the DownloadObserver created in onResume. refresh copies the issue's download
     * percentage into the progress bar and hides the bar from 100 upwards; it does nothing once
     * the activity is finishing.
     */
    val downloadListener: DownloadListener = object : DownloadListener {
        var groupItem: GroupItem? = null

        override fun refresh() {
            val view = this@NewspaperView
            if (view.isFinishing) {
                return
            }
            val current = view.item
            if (current != null) {
                val progress = current.getDownloadPercent()
                view.downloadProgress!!.progress = progress
                view.downloadProgress!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
            }
        }

        // Wraps item in a GroupItem on the first call that finds an item, and returns that same
        // wrapper on later calls; returns null while item is null.
        override fun getMyLibraryGroupItem(): GroupItem? {
            if (groupItem == null) {
                val current = this@NewspaperView.item
                if (current != null) {
                    groupItem = GroupItem(current)
                }
            }
            return groupItem
        }
    }

    /**
     * Shared by the calendar listener, the drawer panel and the navigation panel; its cache is
     * cleared in onDestroy.
     */
    val issueDatesLoader = IssueDatesLoader()

    /**
     * Added to DownloadManager.listeners in onResume and removed in onPause, so it only runs
     * between those two calls.
     */
    val downloadCompleteListener: DownloadManager.Listener = object : DownloadManager.Listener {
        override fun onDownloadCompleted() {
            val view = this@NewspaperView
            if (!view.handlingDownload && !view.isFinishing) {
                view.handlingDownload = true
                // Without the downloaded flag it runs DownloadTasks (mode 6) on the UI thread.
                // With the flag, an open download dialog is dismissed and currentPage is shown
                // again from the layout; when no dialog is open nothing more happens.
                if (!view.item!!.hasDownloadFlag()) {
                    view.runOnUiThread(DownloadTasks(view, 6))
                } else {
                    val dialog = view.downloadDialog
                    if (dialog != null) {
                        dialog.dismiss()
                        view.renderView!!.setCurrentPage(view.item!!.layoutHolder!!.getPage(view.currentPage))
                    }
                }
                view.handlingDownload = false
            }
        }
    }

    /**
     * Posted with a 3000 ms delay when the toolbars show on tablets and after some page changes.
     * It is removed on every touch, when the action dialog opens, whenever showToolbars runs and
     * in onDestroy.
     */
    @JvmField val hideToolbarRunnable = u_2(this, 8)

    /**
     * Hides the toolbars only if autoHideAllowed is still true, the PDF controller (when there is
     * one) can open the current page, and canAutoHideToolbar agrees. A finishing activity is left
     * alone.
     */
    @JvmField val autoHideRunnable: Runnable = object : Runnable {
        override fun run() {
            val view = this@NewspaperView
            if (view.isFinishing) {
                return
            }
            if (view.autoHideAllowed) {
                val controller = view.pdfController
                if ((controller == null || controller.openDocument(view.currentPage, false) != null) && view.canAutoHideToolbar()) {
                    view.hideToolbars()
                }
            }
        }
    }

    /**
     * Turned off by a touch within 64 dp of the top edge and whenever openArticle runs;
     * autoHideRunnable checks it.
     */
    var autoHideAllowed = true
    @JvmField var initialLayoutPending = true

    /**
     * Attached to the calendars of both panels in onCreate.
     */
    val calendarListener: CalendarView.CalendarListener = object : CalendarView.CalendarListener {
        // Asks issueDatesLoader to refresh the panel issue's dates if they are incomplete, keyed
        // by the issue's service and cid. The navigation panel, the service and the cid must all
        // be non-null here.
        override fun isReady(): Boolean {
            val view = this@NewspaperView
            val panel = view.navigationPanel!!
            val loader = view.issueDatesLoader
            val service: Service? = ServiceLocator.instance().serviceManager().findService(panel.issue.serviceName)
            return loader.refreshIfIncomplete(Pair(service!!, panel.issue.cid!!))
        }

        // Dates are compared by year and day of year only, so any time on the same day means the
        // issue that is already open.
        override fun onDateSelected(date: Date) {
            val selectedDate = Calendar.getInstance()
            selectedDate.time = date
            val currentDate = Calendar.getInstance()
            val view = this@NewspaperView
            currentDate.time = view.item!!.issueDate
            // A different day with a known catalogue record orders the issue for that day as a
            // digital archive issue. Example: the open issue is on day 61 and day 62 of the same
            // year is picked, so an order starts and the method returns without touching the
            // drawer.
            if (view.catalogItem != null && (selectedDate.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR) || selectedDate.get(Calendar.DAY_OF_YEAR) != currentDate.get(Calendar.DAY_OF_YEAR))) {
                val newspaperInfo = NewspaperInfo()
                newspaperInfo.title = view.catalogItem!!.cid
                newspaperInfo.date = date
                newspaperInfo.region = view.item!!.serviceName
                val options = OrderController.OpenOptions(newspaperInfo)
                options.isDigital = true
                options.isArchive = true
                // The order opens the picked issue once it has downloaded (OrderCompletedCallback), as My Library's open does
                options.refresh = true
                NewspaperOpener.loadAndOpen(view, options, null)
                return
            }
            // On the same day, or without a catalogue record, nothing opens, and on phones the
            // drawer closes.
            if (!DisplayUtils.isTablet()) {
                view.closeDrawer()
            }
        }
    }

    /**
     * Builds the Settings section shown under the action menu. While the text flow covers the
     * pages it offers only the text-flow toggle. Otherwise it offers full screen always, plus
     * smart zoom and full-screen highlights when the config enables them. Postpone sleep follows
     * in both modes when enabled. Each option is labelled On or Off from its stored value, and the
     * header and options are appended only when at least one option was built. items must be an
     * ArrayList, since it is cast to one.
     */
    fun addSettingsItems(popup: MenuPopup?, items: List<MenuOption>) {
        val options = ArrayList<MenuOption>()
        val router = flowRouter
        val settings = this.settings
        if (router != null && router.hasChildren()) {
            val option = MenuOption(2131230844, getString(R.string.btn_text_smart), null, false,
                    SmartFlowToggle(3, this, popup))
            option.label = if (settings.isNewArticleView) getString(R.string.on) else getString(R.string.off)
            options.add(option)
        } else {
            if (ServiceLocator.instance().appConfig().settingsOption.isSmartZoomEnabled) {
                val option = MenuOption(2131230845, getString(R.string.smart_zoom), null, false,
                        SmartZoomToggle(1, this, popup))
                // Smart zoom counts as on when the smart_zoom preference has never been written.
                option.label = if (settings.mainPrefs.getBoolean("smart_zoom", true)) getString(R.string.on)
                else getString(R.string.off)
                options.add(option)
            }
            val option = MenuOption(2131230839, getString(R.string.full_sreen_setting), null, false,
                    FullScreenToggle(3, this, popup))
            option.label = if (settings.singleTapZoom) getString(R.string.on) else getString(R.string.off)
            options.add(option)
            if (ServiceLocator.instance().appConfig().settingsOption.isFullscreenHighlightsEnabled) {
                val highlightsOption = MenuOption(2131230841, getString(R.string.show_highlights_full_screen),
                        null, false, g0_2(2, this, popup))
                highlightsOption.label = if (settings.showHighlightFullScreen) getString(R.string.on) else getString(R.string.off)
                options.add(highlightsOption)
            }
        }
        if (ServiceLocator.instance().appConfig().settingsOption.isPostponeSleepEnabled) {
            val option = MenuOption(2131230843, getString(R.string.postpone_sleep), null, false,
                    SleepSettingAction(0, this, popup))
            // The label is the postponeSleepLabels entry at the stored postponeSleepIndex, turned
            // into a string; an index outside the array throws.
            option.label = "" + ServiceLocator.instance().settings().postponeSleepLabels[ServiceLocator.instance().settings().postponeSleepIndex]
            options.add(option)
        }
        if (!options.isEmpty()) {
            val header = MenuOption(1, 0, getString(R.string.main_settings), null, null)
            val target = items as ArrayList<MenuOption>
            target.add(header)
            target.addAll(options)
        }
    }

    /**
     * Returns false while the tooltip popup shows, when full-screen mode (singleTapZoom) is off,
     * while the text flow has children, or while the page slider is visible. It returns true
     * otherwise, including when there is no slider.
     */
    fun canAutoHideToolbar(): Boolean {
        val tooltip = this.tooltip
        if (tooltip != null && tooltip.popup.isShowing) {
            return false
        }
        if (!settings.singleTapZoom) {
            return false
        }
        val router = flowRouter
        if (router != null && router.hasChildren()) {
            return false
        }
        val slider = pageSlider
        return slider == null || !slider.controller.visible
    }

    /**
     * Chooses the page mode after a layout or orientation change. Portrait (orientation 1,
     * Configuration.ORIENTATION_PORTRAIT) always gets single page and hides the double-page
     * button. In landscape the precedence is: the issue's stored single-page choice, then
     * forceDoublePage, then its stored forced double page, then the device default (double on
     * tablets, single on phones). Example: a phone in landscape with no stored keys and
     * forceDoublePage false gets single page. layoutApplied is set on every path except the
     * finishing one.
     */
    fun applyPageMode() {
        if (isFinishing) {
            return
        }
        if (resources.configuration.orientation == 1) {
            switchToSinglePage()
            pageToolbar!!.setDoublePageVisibility(false)
        } else {
            pageToolbar!!.setDoublePageVisibility(true)
            val current = item
            val settings = this.settings
            if (current != null) {
                val cid = current.cid
                // Per-title keys are the prefix followed by cid, so every issue of the same title
                // shares the choice.
                val key = "single_page_mode_cid" + cid
                if (settings.newspaperViewPrefs.getBoolean(key, false)) {
                    switchToSinglePage()
                    layoutApplied = true
                    return
                }
            }
            if (!forceDoublePage) {
                val issue = item
                if (issue != null) {
                    val cid = issue.cid
                    val key = "force_double_page_mode_cid" + cid
                    if (settings.newspaperViewPrefs.getBoolean(key, false)) {
                        switchToDoublePage()
                        layoutApplied = true
                        return
                    }
                }
                if (!DisplayUtils.isTablet()) {
                    switchToSinglePage()
                } else {
                    switchToDoublePage()
                }
            } else {
                switchToDoublePage()
            }
        }
        layoutApplied = true
    }

    fun closeSettings(popup: MenuPopup?) {
        popup?.dismiss()
        if (!DisplayUtils.isTablet()) {
            closeDrawer()
        }
    }

    /**
     * Loads the issue's pages, forcing a reload when reload is true. The result goes to
     * IssueLoadedConsumer with the same reload flag and an error goes to LoadErrorHandler (mode
     * 12); the observer is handed to disposables.
     */
    fun loadIssue(reload: Boolean) {
        val single = item!!.loadPagesObservable(reload).i(r00.a_2.a())
        val observer = y00.g_2(IssueLoadedConsumer(this, reload), LoadErrorHandler(this, 12))
        single.c(observer)
        disposables.c(observer)
    }

    /**
     * Result code 1 is the same code that onActivityResult passes up when a child reader returns
     * it for request 1.
     */
    fun showErrorAndClose() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show()
        setResult(1)
        finish()
    }

    /**
     * Shows item's current page again without losing zoom. The zoom state is read before
     * setCurrentPage and restored after it, but only when the view was zoomed. The tooltip is then
     * scheduled with a 4000 ms argument.
     */
    fun refreshCurrentPage() {
        val renderViewState = if (renderView!!.isZoomed()) renderView!!.renderViewState else null
        val view = renderView!!
        val current = item!!
        view.setCurrentPage(current.layoutHolder!!.getPage(current.currentPage), true)
        if (renderViewState != null) {
            renderView!!.restoreRenderState(renderViewState)
        }
        val tooltip = this.tooltip
        tooltip?.schedule(4000L)
    }

    /**
     * With the switcher it returns the current view of the NewspaperRenderView being shown, or
     * null. renderView is only a copy of this value that setupRenderView refreshes, and it is
     * returned directly only when there is no switcher.
     */
    fun currentRenderView(): BaseRenderView? {
        val switcher = viewSwitcher
        if (switcher != null) {
            val currentView = switcher.currentView as NewspaperRenderView?
            return currentView?.current
        }
        return renderView
    }

    /**
     * Ordered pages are 0-based and currentPage is 1-based, so page 5 is element 4. Returns null
     * without an item or a loaded layout; a page number past the end of the list throws.
     */
    fun currentPageModel(): Page? {
        val current = item ?: return null
        val layout = current.layoutHolder
        if (layout != null && layout.getOrderedPages(false) != null) {
            return layout.getOrderedPages(false)!![item!!.currentPage - 1] as Page
        }
        return null
    }

    /**
     * Acts only in full-screen mode (singleTapZoom); otherwise the toolbars stay. Focus goes to
     * the render view afterwards.
     */
    fun hideToolbars() {
        if (settings.singleTapZoom) {
            showToolbars(false)
            val view: View? = renderView
            view?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * Ends the session's previous event and starts a new ReadingMap: documents are keyed by their
     * file path, other issues by issue id. The render view's reading map data is added, and a
     * failure there is caught so the start time is still set. readingSession is created in onStart
     * and must exist.
     */
    fun startReadingMap() {
        val current = item
        val readingMap = if (current is DocumentItem) ReadingMap(current.document.path.toString(), item is DocumentItem)
        else ReadingMap(current!!.getIssueId(), item is DocumentItem)
        val session = readingSession!!
        session.closeEvent()
        session.currentEvent = readingMap
        val view = renderView
        if (view != null) {
            try {
                val map = readingSession!!.currentEvent as ReadingMap
                val renderViewReadingMapData = view.renderViewReadingMapData
                Collections.addAll(map.items, *renderViewReadingMapData)
            } catch (e: Exception) {
                t80.a_2.a(e)
            }
        }
        readingSession!!.startMillis = System.currentTimeMillis()
    }

    /**
     * Called from onCreate and from both switch methods. The PDF controller goes to both switcher
     * children only on the first call. After refreshing renderView, a double-page view in portrait
     * is swapped for the other child, so portrait never starts on a spread. The view then gets the
     * PDF flag, background colour, reading direction, controller and a new RenderViewListener. Top
     * and bottom insets are applied as padding only outside full-screen mode.
     */
    fun setupRenderView() {
        if (!renderViewsInitialized) {
            (viewSwitcher!!.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (viewSwitcher!!.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = currentRenderView()
        renderViewsInitialized = true
        val configuration = resources.configuration
        val switcher = viewSwitcher
        if (switcher != null && renderView is DoublePageNewspaperView && configuration.orientation == 1) {
            switcher.showNext()
            renderView = currentRenderView()
        }
        renderView!!.setPdf(pdfController != null)
        renderView!!.prepareLayout()
        renderView!!.setBackgroundColor(item!!.backgroundColor)
        renderView!!.setRightToLeftOrientation(rightToLeft)
        renderView!!.setController(pdfController)
        renderView!!.setReadingMapListener(androidx.fragment.app.v_2(this, 8))
        renderView!!.setListener(RenderViewListener())
        if (!settings.singleTapZoom) {
            renderView!!.setPaddingTop(ViewUtils.getTopNavigationInset(), ViewUtils.getBottomNavigationInset())
        }
        renderView!!.visibility = View.VISIBLE
    }

    /**
     * Navigation (drawer and top toolbar) counts as allowed on the plain pages when no flow child
     * is open, no media plays on the current page, no image gallery is among the router's children
     * and the page slider is closed; an open slider gives false. In every other case the result is
     * simply whether the device is a phone.
     */
    fun isNavigationAllowed(): Boolean {
        val router = flowRouter
        if ((router == null || !router.hasChildren()) && !hasActiveMedia()) {
            val iterator = flowRouter!!.getChildFragments().iterator()
            var galleryShown = false
            while (iterator.hasNext()) {
                if (iterator.next() is ImageGalleryFragment) {
                    galleryShown = true
                    break
                }
            }
            if (!galleryShown) {
                return !pageSlider!!.controller.visible
            }
        }
        return !DisplayUtils.isTablet()
    }

    /**
     * Logs the layout state (or which part is missing), then returns true only when the layout is
     * loaded and hasArticlesLegacy() says so.
     */
    fun isPublicationSupportingSmartView(): Boolean {
        val current = item
        val description: String
        if (current != null) {
            val layout = current.layoutHolder
            description = layout?.toString() ?: "layout is null"
        } else {
            description = "mItem is null"
        }
        Log.v(tag, "isPublicationSupportingSmartView : " + description)
        val issue = item
        if (issue != null) {
            val layout = issue.layoutHolder
            if (layout != null && layout.hasArticlesLegacy()) {
                return true
            }
        }
        return false
    }

    fun isSinglePageShown(): Boolean {
        val view = renderView
        return view != null && view.isSinglePage()
    }

    /**
     * Only media that belong to the current page and report isActive() count.
     */
    fun hasActiveMedia(): Boolean {
        val media = activeMedia
        if (media != null && media.size > 0) {
            for (richMedia in activeMedia!!) {
                if (richMedia.pageNumber == currentPage && richMedia.isActive()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Fetches the layout's page sets with LayoutCallbacks (mode 6), and does nothing before the
     * layout is loaded. The observer is handed to disposables.
     */
    fun preloadLayout() {
        val layout = item!!.layoutHolder
        if (layout != null) {
            val observer = layout.fetchPageSets(LayoutCallbacks(this, 6))
            disposables.c(observer)
        }
    }

    /**
     * Opens the SmartFlow mode in flowRouter for item and wires the flow's page controller. That
     * controller is a FeedLoader over a FlowSource for the issue's service, using the flow's
     * layout controller, PDF controller and preview layout manager. It runs once unless force is
     * true, and not at all without a router. The issue's service must be found and the layout
     * controller must exist.
     */
    fun initSmartFlow(force: Boolean) {
        if (!smartFlowInitialized || force) {
            val router = flowRouter
            if (router != null) {
                router.flowViewModel.workManager = SmartFlowCallback(this)
                val mode = ViewMode.SmartFlow
                val args = FlowArgs()
                args.item = item
                flowRouter!!.open(mode, args)
                flowRouter!!.flowViewModel.controller = pdfController
                val flow = flowRouter!!
                val current = item!!
                val service = ServiceLocator.instance().serviceManager().getService(current.serviceName)
                val state = flow.flowViewModel
                val source = FlowSource(service!!, current)
                val internalListener = flow.flowViewModel.layoutController!!
                val controller = flow.flowViewModel.controller
                val feedRepository = flow.flowViewModel.articlePreviewLayoutManager
                state.pageController = FeedLoader(source, internalListener, controller, feedRepository, mode, null)
                smartFlowInitialized = true
                return
            }
        }
    }

    /**
     * Brings the reader to a page picked in a page slider. If a page with that index is already in
     * the display box, only the panels are refreshed. Otherwise it shows item.currentPage rather
     * than pageNumber, so the item's current page must already point at the picked page.
     */
    fun syncPage(pageNumber: Int) {
        hideToolbars()
        val view = currentRenderView()
        if (view != null) {
            for (slot in view.displayBox.getPages()) {
                if (slot != null) {
                    val page = slot.page
                    if (page != null && page.index == pageNumber) {
                        updateNavigationPanel()
                        return
                    }
                }
            }
        }
        // The render view's listener is removed during the jump, so none of RenderViewListener's
        // callbacks fire. That is why media, title, reading map and media detection are updated by
        // hand below, and why the finally block puts the listener back even if a step throws.
        val listener = renderView!!.listener
        renderView!!.setListener(null)
        try {
            val current = item!!
            currentPage = current.currentPage
            val page = currentPage
            // Without a layout the method returns here; the finally block still restores the
            // listener, but the panel is not updated.
            val layout = current.layoutHolder ?: return
            renderView!!.setCurrentPage(layout.getPage(page))
            val router = flowRouter
            if (router != null) {
                val topBaseFragment = router.getTopBaseFragment()
                // When the text-flow list is on top, it scrolls to its first entry at or after the
                // flow's page: section headers (type 1) are compared by pageNumber, article cards
                // (type 2) by page index, and other types are skipped. Example: with target 6 and
                // entries section p4, card p4, section p6, index 2 lands at the top. With no such
                // entry the list stays where it is.
                if (topBaseFragment is SmartFlowListFragment) {
                    val fragment: FlowFragment = topBaseFragment
                    fragment.getFeedAdapter()
                    val flowItem = fragment.pageView
                    val targetPage = flowItem?.currentPage ?: 1
                    val size = fragment.getFeedAdapter().items.size
                    var index = 0
                    while (index < size) {
                        val itemViewType = fragment.getFeedAdapter().getItemViewType(index)
                        if (itemViewType == 1) {
                            val section = fragment.getFeedAdapter().getItem(index).item as SectionView
                            if (section.pageNumber >= targetPage) {
                                break
                            }
                        } else if (itemViewType == 2) {
                            val card = fragment.getFeedAdapter().getItem(index).item as ArticleCardView
                            if (card.article.page.index >= targetPage) {
                                break
                            }
                        }
                        index++
                    }
                    if (index >= size) {
                        index = -1
                    }
                    if (index >= 0) {
                        val recyclerView = fragment.recyclerView
                        val layoutManager = recyclerView?.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            layoutManager.scrollToPositionWithOffset(index, 0)
                        } else {
                            layoutManager?.scrollToPosition(index)
                        }
                    }
                }
            }
            updateMedia()
            pageToolbar!!.updateTitle(!isSinglePageShown())
            startReadingMap()
            detectMedia()
        } finally {
            renderView!!.setListener(listener)
        }
        updateNavigationPanel()
    }

    /**
     * Keeps the navigation panel in step with the pages, after refreshing the drawer lock. With
     * the web overlay enabled, only the overlay is updated. Nothing moves without a panel or while
     * navigation is not allowed.
     */
    fun updateNavigationPanel() {
        updateDrawerLock()
        if (ServiceLocator.instance().appConfig().webOverlay.enabled) {
            updateWebOverlay()
            return
        }
        if (navigationPanel != null) {
            if (!isNavigationAllowed()) {
                return
            }
            val currentView = currentRenderView() ?: return
            val zoomed = currentView.isZoomed()
            // Auto-scroll is off only on an unzoomed double-page cover (page 1); any zoomed view,
            // single page or later spread turns it on.
            val interactionActive = !(!zoomed && !currentView.isSinglePage() && currentPage == 1)
            navigationPanel!!.setAutoScrollEnabled(interactionActive)
            var currentOffsetX = currentView.x
            // On the unzoomed cover spread (page 1 or 2), the panel's drag progress is set from
            // how far the view has moved, as a share of the panel's maximum width. Example, left
            // to right on page 2: progress = (siblingPrevX minus sidePadding) / maxWidth. Right to
            // left, it is measured from the view's right edge instead.
            if ((currentPage == 1 || currentPage == 2) && !currentView.isSinglePage() && !currentView.isZoomed()) {
                val doublePageView = currentView as DoublePageNewspaperView
                if (currentPage == 2) {
                    if (rightToLeft) {
                        currentOffsetX = doublePageView.siblingNextWidth + doublePageView.siblingNextX
                    } else {
                        currentOffsetX = doublePageView.siblingPrevX
                    }
                } else if (currentPage == 1 && rightToLeft) {
                    currentOffsetX = doublePageView.displayBoxXRight.toFloat()
                }
                if (rightToLeft) {
                    navigationPanel!!.setDragProgress((currentView.width - currentOffsetX) / navigationPanel!!.maxWidth)
                } else {
                    currentOffsetX -= BaseRenderView.sidePadding.toFloat()
                    val panel = navigationPanel!!
                    panel.setDragProgress(currentOffsetX / panel.maxWidth)
                }
                lastRenderX = currentOffsetX
                return
            }
            // On the first call off the cover, the previous x is taken as sidePadding beyond the
            // current x, so the first move has the size of sidePadding.
            if (lastRenderX == null) {
                lastRenderX = BaseRenderView.sidePadding + currentOffsetX
            }
            val sign = if (rightToLeft) -1f else 1f
            val offset = (currentOffsetX - lastRenderX!!) * sign
            // While interaction is active, the panel always moves by minus the size of the change,
            // in one direction whichever way the pages moved. Otherwise it follows the signed
            // change, negated right to left. Example: last x 100, x now 130, left to right,
            // interaction active, so moveBy(-30).
            val xScrollOffset = if (interactionActive) -Math.abs(offset) else offset
            navigationPanel!!.moveBy(xScrollOffset)
            lastRenderX = currentOffsetX
        }
    }

    /**
     * Opens the flow screen with request code 3; for result 3, onActivityResult reads its
     * article_id back. The start article is the first one on the current page when that page is
     * past the cover and has articles. Otherwise, in double-page mode before the last page, it is
     * the first article of the next page. Example: on cover page 1 in double-page mode, page 2's
     * first article is used.
     */
    fun openFlow() {
        val title = item!!.title
        val cid = item!!.cid
        val date = item!!.getIssueIdentity().getDateString()
        val serviceName = item!!.serviceName
        val navigator = this.navigator
        val args = Navigator.createIssueBundle(title, cid, date, true, serviceName)
        val current = item!!
        val layout = current.layoutHolder
        if (layout != null) {
            val articles = layout.getPage(current.currentPage)!!.articles
            if (articles != null && articles.size > 0 && item!!.currentPage > 1) {
                args.putString("issue_article_id", articles[0].getId())
            } else {
                val issue = item!!
                if (issue.currentPage < issue.getPageCount() && !isSinglePageShown()) {
                    val nextIssue = item!!
                    val nextArticles = nextIssue.layoutHolder!!.getPage(nextIssue.currentPage + 1)!!.articles
                    if (nextArticles != null && nextArticles.size > 0) {
                        args.putString("issue_article_id", nextArticles[0].getId())
                    }
                }
            }
        }
        val catalog = CatalogItem.fromDownloadItem(item)
        analytics.trackFlowOpened(this, catalog)
        navigator.openFlow(flowRouter, args, 3)
    }

    /**
     * Defaults to the page shown; openFlowIfPageHasArticles passes the nearest page that has
     * articles. The clone is only read for its issueKey.
     */
    fun openSmartFlow(page: Int = currentPage) {
        val router = flowRouter!!
        val copy = item!!.clone() as IssueItem
        val libraryId = copy.issueKey
        // The text view opens at the page given (the page shown, or the nearest page with articles that openArticle
        // found), which it reads from the library's copy of the issue (a copy that a library reload, such as the one
        // the first open starts, has made anew from the database).
        issueRepository.findIssue(copy.getIssueId())?.setCurrentPage(page, false)
        val fragment = SmartFlowFragment()
        val bundle = Bundle()
        bundle.putLong("my_library_item_id", libraryId)
        fragment.arguments = bundle
        router.addFragment(fragment)
    }

    /**
     * Detaches every media view from windowContent and empties the set. Under keepMedia, media of
     * the current page are reattached instead, and the set is kept whole, including the detached
     * media of other pages.
     */
    fun updateMedia() {
        val media = activeMedia
        if (media != null && media.size > 0) {
            for (richMedia in activeMedia!!) {
                if (keepMedia && richMedia.pageNumber == currentPage) {
                    richMedia.reattach()
                    continue
                }
                richMedia.detach(windowContent)
            }
            if (!keepMedia) {
                activeMedia!!.clear()
            }
        }
    }

    /**
     * Opens the action menu next to anchor, or next to the drawer panel's More view when anchor is
     * null. Pending auto-hide runnables are removed first, so the toolbars stay while the menu is
     * open. The menu's settings entry rebuilds the settings popup each time, dismissing any
     * earlier one. Any error is reported to crashReporter instead of being thrown.
     */
    fun showActionDialog(anchor: View?, smartFlow: Boolean, smartFlowHighlights: Boolean, singlePageMode: Boolean) {
        var activeView = anchor
        try {
            MainThread.ensureMainHandler()
            MainThread.mainHandler.removeCallbacks(hideToolbarRunnable)
            MainThread.ensureMainHandler()
            MainThread.mainHandler.removeCallbacks(autoHideRunnable)
            if (anchor == null) {
                activeView = drawerPanel!!.moreView
            }
            val point = IntArray(2)
            activeView!!.getLocationOnScreen(point)
            actionMenu!!.listener = object : ActionListener() {
                override fun onSettingsClick() {
                    val view = this@NewspaperView
                    var moreView = anchor
                    try {
                        if (moreView == null) {
                            moreView = view.drawerPanel!!.moreView
                        }
                        val popup = view.settingsPopup
                        popup?.dismiss()
                        view.settingsPopup = MenuPopup.ofContext(view)
                        val groups = ArrayList<MenuOption>()
                        val router = view.flowRouter
                        if (router != null && router.hasChildren()) {
                            // Font size is offered only while the text flow is showing, ahead of
                            // the Settings items.
                            groups.add(MenuOption(0, 2131230836, view.getString(R.string.btn_font_size),
                                    null, FontSizeAction(view, 18)))
                        }
                        view.addSettingsItems(view.settingsPopup, groups)
                        view.settingsPopup!!.setAdapter(MenuOptionAdapter(view, groups))
                        val settingsPopup = view.settingsPopup!!
                        settingsPopup.anchorView = moreView
                        settingsPopup.show()
                    } catch (ex: Throwable) {
                        t80.a_2.a(ex)
                        val rex = Throwable("NewspaperView.showActionDialog failed. " + ex.message)
                        view.crashReporter.report(rex)
                    }
                }

                override fun onTextViewClick() {
                    this@NewspaperView.openFlow()
                }
            }
            val menu = actionMenu!!
            menu.anchorView = null
            menu.config.articleMode = false
            // The menu sits at the anchor's screen x and half the anchor's height above its screen
            // y. Example: an anchor at y 400 that is 48 px high gives y 376.
            menu.showMenu(null, null, true, smartFlow, smartFlowHighlights, point[0], point[1] - activeView.height / 2,
                    currentPage, singlePageMode, false, false)
        } catch (ex: Throwable) {
            t80.a_2.a(ex)
            val rex = Throwable("NewspaperView.showActionDialog failed. " + ex.message)
            crashReporter.report(rex)
        }
    }

    /**
     * Opens article in the text view with the toolbars shown. With no article and a router,
     * tablets open the flow at the current page or the nearest page with articles, while phones
     * open the smart flow at the current page and scroll its list. Nothing happens without a
     * loaded layout. Afterwards auto-hide is switched off and the open is tracked. An error is
     * reported twice: once as is, and once with its first stack frame, the issue and the article's
     * title.
     */
    fun openArticle(article: Article?) {
        val current = item
        if (current != null && current.layoutHolder != null) {
            wasZoomed = renderView!!.isZoomed()
            try {
                if (flowRouter != null && article == null) {
                    if (DisplayUtils.isTablet()) {
                        val size = item!!.layoutHolder!!.getOrderedPages(false)!!.size
                        // The current page is tried first; a layout with no pages ends the search.
                        if (!openFlowIfPageHasArticles(currentPage)) {
                            if (size <= 0) {
                                return
                            }
                            // look backward and forward for the nearest page with articles
                            var back = currentPage - 1
                            var front = currentPage + 1
                            // Checks pages at growing distance, the earlier page first, until one
                            // opens or both ends have passed 1 and the last page. Example: on page
                            // 5 of 12 with articles only on page 8, it tries 4 and 6, then 3 and
                            // 7, then 2 and 8, and opens 8. At equal distance the earlier page
                            // wins, because the later one is not tried once the earlier one opens.
                            while ((back > 0 || front <= size) && (back <= 0 || !openFlowIfPageHasArticles(back))
                                    && (front > size || !openFlowIfPageHasArticles(front))) {
                                back--
                                front++
                            }
                        }
                    } else {
                        // After opening, the list is scrolled to the flow's page in the same way
                        // as in syncPage.
                        openSmartFlow()
                        val topBaseFragment = flowRouter!!.getTopBaseFragment()
                        if (topBaseFragment is SmartFlowListFragment) {
                            val fragment: FlowFragment = topBaseFragment
                            fragment.getFeedAdapter()
                            val flowItem = fragment.pageView
                            val targetPage = flowItem?.currentPage ?: 1
                            val size = fragment.getFeedAdapter().items.size
                            var index = 0
                            while (index < size) {
                                val itemViewType = fragment.getFeedAdapter().getItemViewType(index)
                                if (itemViewType == 1) {
                                    val section = fragment.getFeedAdapter().getItem(index).item as SectionView
                                    if (section.pageNumber >= targetPage) {
                                        break
                                    }
                                } else if (itemViewType == 2) {
                                    val card = fragment.getFeedAdapter().getItem(index).item as ArticleCardView
                                    if (card.article.page.index >= targetPage) {
                                        break
                                    }
                                }
                                index++
                            }
                            if (index >= size) {
                                index = -1
                            }
                            if (index >= 0) {
                                val recyclerView = fragment.recyclerView
                                val layoutManager = recyclerView?.layoutManager
                                if (layoutManager is LinearLayoutManager) {
                                    layoutManager.scrollToPositionWithOffset(index, 0)
                                } else {
                                    layoutManager?.scrollToPosition(index)
                                }
                            }
                        }
                    }
                } else {
                    showToolbars(true)
                    val router = flowRouter!!
                    router.openArticle(router.routerFragment, article!!, null, ViewMode.TextView)
                }
                autoHideAllowed = false
                val analytics = this.analytics
                if (article != null) {
                    analytics.trackArticleOpened(this, article)
                    return
                }
                analytics.trackSmartFlowOpened(this, item)
            } catch (ex: Throwable) {
                t80.a_2.a(ex)
                val reporter = crashReporter
                reporter.report(ex)
                var element: StackTraceElement? = null
                if (ex.stackTrace.size > 0) {
                    element = ex.stackTrace[0]
                }
                val location = if (element != null) element.fileName + ":" + element.lineNumber else "null"
                val headline = if (article != null && article.getTitle(true) != null) article.getTitle(true).text else "null"
                reporter.report(RuntimeException(ex.toString() + " at " + location + " newspaper " + item + " Article=" + headline))
            }
        }
    }

    /**
     * Restarts the reading interval, points the action menu's listener at this article and item's
     * current page, and shows the article through the navigator. Does nothing while finishing or
     * without an action menu.
     */
    fun showArticleMenu(article: Article?) {
        if (!isFinishing) {
            val session = readingSession!!
            session.intervalStartMillis = System.currentTimeMillis()
            if (actionMenu != null) {
                val page = item!!.currentPage
                if (!isFinishing) {
                    val menu = actionMenu
                    if (menu != null) {
                        menu.listener = ArticleMenuListener(this, article, page)
                    }
                }
                navigator.showArticle(this, article, null, true, null)
            }
        }
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    /**
     * Handles a tapped media link by type. Video, YouTube and audio become views over the pages,
     * an image gallery opens ImageGalleryFragment over the router, a web view link opens the web
     * viewer, and any other type is ignored. Video and audio media must be VideoOverlay instances,
     * since they are cast.
     */
    fun openRichMedia(media: RichMedia) {
        // Starts at 2. Video not on player.vimeo.com becomes 0, YouTube becomes 1 and audio
        // becomes -1, while Vimeo video stays 2. Below, only the value 1 is read.
        var playerType = 2
        when (media.mediaType) {
            RichMedia.MediaType.video, RichMedia.MediaType.youtube, RichMedia.MediaType.audio -> {
                val panel: View? = navigationPanel
                panel?.postDelayed(SmartFlowTasks(this, 5), 500L)
                hideToolbars()
                if (activeMedia == null) {
                    activeMedia = HashSet()
                }
                val mediaItem = media as app.layout4.VideoOverlay
                mediaItem.pageNumber = currentPage
                // The media context names the issue date, display name and page, and is passed to
                // whichever player view is built.
                mediaItem.media = MediaContext(item!!.getIssueIdentity().getDateString(), item!!.getIssueIdentity().getDisplayName(), currentPage.toString())
                val rootView = windowContent
                // A view is built and added only on the first open. Later taps reuse it and only
                // add the media to the set again, where a set keeps one entry.
                if (!mediaItem.attached) {
                    val type = mediaItem.mediaType
                    val video = RichMedia.MediaType.video
                    if (type == video) {
                        if (!mediaItem.videoUrl.contains("player.vimeo.com")) {
                            playerType = 0
                        }
                    } else {
                        playerType = if (type == RichMedia.MediaType.youtube) 1 else -1
                    }
                    val listener = mediaItem.listener
                    // YouTube and Vimeo are played in a web player, everything else natively
                    var useWebPlayer = playerType == 1
                    if (!useWebPlayer && mediaItem.mediaType == video && mediaItem.videoUrl.contains("player.vimeo.com")) {
                        useWebPlayer = true
                    }
                    if (useWebPlayer) {
                        if (mediaItem.videoView == null) {
                            mediaItem.isExternal = true
                            mediaItem.videoView = VideoWebView(this, rootView!!, mediaItem.videoRect, mediaItem.isExternal, listener, mediaItem.media)
                        }
                    } else if (mediaItem.videoView == null) {
                        val videoView = VideoView(this, mediaItem.isExternal, mediaItem.mediaType == RichMedia.MediaType.audio, listener, mediaItem.media)
                        mediaItem.videoView = videoView
                        // The native player is sized from layoutRect; the web player gets
                        // videoRect and windowContent instead.
                        val size = mediaItem.layoutRect
                        videoView.layoutParams = ViewGroup.MarginLayoutParams(size.width, size.height)
                    }
                    mediaItem.videoView.setSource(mediaItem.videoUrl)
                    // The view is inserted at index 1 of windowContent, so windowContent must
                    // already have at least one child.
                    rootView!!.addView(mediaItem.videoView, 1)
                    mediaItem.attached = true
                }
                activeMedia!!.add(media)
            }
            RichMedia.MediaType.imageGallery -> {
                val resourceIds = media.galleryLinks
                // A gallery without links opens nothing.
                if (resourceIds != null && !resourceIds.isEmpty()) {
                    val panel: View? = navigationPanel
                    panel?.postDelayed(SmartFlowTasks(this, 5), 500L)
                    val date = item!!.getIssueIdentity().getDateString()
                    val slug = item!!.getIssueIdentity().getDisplayName()
                    val pageNumber = currentPage.toString()
                    val fragment: Fragment = ImageGalleryFragment()
                    // The gallery gets the issue date, display name and page as string arguments,
                    // together with the resource ids.
                    val pairs = arrayOf(
                            Pair("NEWSPAPER_DATE", date),
                            Pair("NEWSPAPER_SLUG", slug),
                            Pair("NEWSPAPER_PAGE", pageNumber))
                    val args = androidx.core.os.bundleOf(*pairs)
                    args.putStringArrayList("resource_ids", resourceIds)
                    fragment.arguments = args
                    flowRouter!!.addFragmentWithTag(fragment, null, SlideUpTransition())
                }
            }
            RichMedia.MediaType.webView -> {
                // The link is extended with the issue's cid and date before it opens; both must be
                // non-null.
                val richMediaUrl = ServiceLocator.instance().richMediaLinks.extendRichMediaLink(media.webViewUrl, item!!.cid!!, item!!.issueDate!!)
                navigator.openInWebViewer(this, richMediaUrl)
            }
            else -> {
            }
        }
    }

    /**
     * Runs before the view hierarchy sees each touch. Every touch cancels the pending toolbar
     * hide, and a touch within 64 dp of the top edge turns auto-hide off (at density 2.0, y up to
     * 128 px). The panel is unlocked and marked as dragging for the gesture; on up or cancel it
     * stops dragging and animates its auto scroll. The event is then dispatched as usual.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        MainThread.ensureMainHandler()
        MainThread.mainHandler.removeCallbacks(hideToolbarRunnable)
        if (ev.y <= DisplayUtils.density * 64.0f) {
            autoHideAllowed = false
        }
        val panel = navigationPanel
        if (panel != null) {
            panel.locked = false
            panel.dragging = true
            val action = ev.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                panel.dragging = false
                panel.animateAutoScroll()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * On tablets the navigation panel is hidden; phones close the drawer layout, which must exist.
     */
    fun closeDrawer() {
        if (DisplayUtils.isTablet()) {
            val panel = navigationPanel
            panel?.hide()
        } else {
            drawerLayout!!.closeDrawers()
        }
    }

    /**
     * System bar flags change only in full-screen mode (singleTapZoom). The flag values differ by
     * night mode as well as by show or hide; outside full-screen mode the window is left as it is.
     */
    fun showSystemToolbar(value: Boolean) {
        println(">>> showSystemToolbar:  $value")
        if (settings.singleTapZoom) {
            if (value) {
                val flags = if (!ThemeUtils.isNightMode(this)) 9728 else 1536
                window.decorView.systemUiVisibility = flags
            } else {
                val flags = if (!ThemeUtils.isNightMode(this)) 13830 else 5638
                window.decorView.systemUiVisibility = flags
            }
        }
    }

    /**
     * Switches to the spread view, unless the activity is finishing or there is no switcher. Zoom
     * state is read first, then a single-page view is reset and swapped for the other child, and
     * setupRenderView re-wires it. currentPage is floored to an even number above 1: 7 becomes 6,
     * 2 stays 2 and 1 stays 1. The page is shown and any zoom state restored.
     */
    fun switchToDoublePage() {
        if (!isFinishing && viewSwitcher != null) {
            pageToolbar!!.setDoublePage(true)
            val view = currentRenderView()
            var state: BaseRenderView.RenderViewState? = null
            if (view != null) {
                if (view.isZoomed()) {
                    state = view.renderViewState
                }
                if (view.isSinglePage()) {
                    val current = renderView
                    current?.reset()
                    viewSwitcher!!.showNext()
                }
            }
            setupRenderView()
            var page = currentPage
            if (page > 1) {
                page = page / 2 * 2
            }
            currentPage = page
            val layout = item!!.layoutHolder
            if (layout != null) {
                renderView!!.setCurrentPage(layout.getPage(Math.max(page, 1)))
                if (state != null) {
                    renderView!!.restoreRenderState(state)
                }
            }
        }
    }

    final override fun getParentRouterFragment(): RouterFragment? {
        return flowRouter
    }

    /**
     * Switches to the single-page view. Zoom state is read before any swap; without a switcher,
     * only the zoom state of renderView is kept. The page shown is the state's page if there is
     * one, otherwise currentPage (at least 1), and currentPage then follows that page, so leaving
     * a zoomed spread lands on the page the state recorded. The state, new or saved, is then
     * restored.
     */
    fun switchToSinglePage() {
        if (isFinishing) {
            return
        }
        pageToolbar!!.setDoublePage(false)
        val switcher = viewSwitcher
        var state: BaseRenderView.RenderViewState? = null
        if (switcher != null) {
            val view = currentRenderView()
            if (view != null && view.isZoomed()) {
                state = view.renderViewState
            }
            if (view !is SinglePageNewspaperView) {
                val current = renderView
                current?.reset()
                viewSwitcher!!.showNext()
            }
        } else {
            val view = renderView
            if (view != null && view.isZoomed()) {
                state = view.renderViewState
            }
        }
        setupRenderView()
        val layout = item!!.layoutHolder
        if (layout != null) {
            if (state == null || state.page == null) {
                state = BaseRenderView.RenderViewState()
                state.page = layout.getPage(Math.max(currentPage, 1))
            }
            val page = state.page
            if (page != null) {
                currentPage = page.index
            }
            renderView!!.setCurrentPage(page)
            renderView!!.restoreRenderState(state)
        }
    }

    /**
     * System bars follow show while the pages are in front, and are always shown over the text
     * flow or when there is no router. The app toolbar follows show; on tablets, showing it also
     * schedules a hide after 3000 ms, and any earlier hide is cancelled first. The page toolbar
     * becomes invisible rather than gone whenever it is hidden or the page slider is open, so it
     * keeps its space.
     */
    fun showToolbars(show: Boolean) {
        var display = show
        val router = flowRouter
        if (router != null && !router.hasChildren()) {
            showSystemToolbar(display)
        } else {
            showSystemToolbar(true)
        }
        val toolbarView: View? = toolbar
        toolbarView!!.visibility = if (display) View.VISIBLE else View.GONE
        if (!settings.showHighlightFullScreen) {
            val view: View? = renderView
            view?.postInvalidate()
        }
        MainThread.ensureMainHandler()
        val mainHandler = MainThread.mainHandler
        val hideRunnable = hideToolbarRunnable
        mainHandler.removeCallbacks(hideRunnable)
        if (DisplayUtils.isTablet() && display) {
            MainThread.ensureMainHandler()
            MainThread.mainHandler.postDelayed(hideRunnable, 3000L)
        }
        val slider = pageSlider
        if (slider != null && slider.controller.visible) {
            display = false
        }
        val toolbarPanel: View? = pageToolbar
        toolbarPanel?.visibility = if (!display) View.INVISIBLE else View.VISIBLE
        val compactSlider: PageSliderView? = pageSliderCompact
        compactSlider?.refresh()
    }

    final override fun getRouterFragment(): RouterFragment? {
        return flowRouter
    }

    /**
     * Opens the smart flow at pageNumber when that page exists and has at least one article; the
     * layout must be loaded.
     */
    fun openFlowIfPageHasArticles(pageNumber: Int): Boolean {
        if (item!!.layoutHolder!!.getPage(pageNumber) != null && item!!.layoutHolder!!.getPage(pageNumber)!!.articles != null
                && item!!.layoutHolder!!.getPage(pageNumber)!!.articles.size > 0) {
            openSmartFlow(pageNumber)
            return true
        }
        return false
    }

    /**
     * Refreshes every toolbar for the current mode. Documents get no panel actions or favourite
     * star, only a hidden bottom bar. Issues update the star, both panels' actions, the drawer
     * lock and the bottom bar, which shows only over the pages. The top bar shows on the pages
     * whenever navigation is allowed, and the drawer closes when it is not. The download bar's
     * bottom margin is 34 dp on tablets with the slider open, and -6 dp otherwise.
     */
    fun updateToolbars() {
        val router = flowRouter
        val isNotSmartFlowViewShowing = !(router != null && router.hasChildren())
        if (item !is DocumentItem) {
            val button = favouriteButton
            if (button != null) {
                val catalog = catalogItem
                if (catalog != null) {
                    button.setImageResource(if (catalog.isFavorite) R.drawable.ic_favorite_white
                    else R.drawable.ic_favorite_empty)
                }
            }
            val isPublicationSupportingSmartView = isPublicationSupportingSmartView()
            updatePanelActions(drawerPanel, isNotSmartFlowViewShowing, isPublicationSupportingSmartView)
            updatePanelActions(navigationPanel, isNotSmartFlowViewShowing, isPublicationSupportingSmartView)
            updateDrawerLock()
            pageToolbar!!.setBottomVisibility(isNotSmartFlowViewShowing)
        } else {
            pageToolbar!!.setBottomVisibility(false, true)
        }
        updateToolbarActions()
        val toolbarPanel = pageToolbar!!
        val router1 = flowRouter
        toolbarPanel.setTopVisibility(if (router1 != null && router1.hasChildren()) false else isNavigationAllowed())
        if (!isNavigationAllowed()) {
            closeDrawer()
        }
        // Over the pages, the page toolbar is forced visible, unless full-screen mode is on and
        // the device is a tablet.
        if (isNotSmartFlowViewShowing && (!settings.singleTapZoom || !DisplayUtils.isTablet())) {
            val view: View = pageToolbar!!
            view.visibility = View.VISIBLE
        }
        // On the double-page cover, the panel is slid back to 0 once a page mode has been applied.
        if (isNavigationAllowed() && layoutApplied && !isSinglePageShown()) {
            val panel = navigationPanel
            if (panel != null && currentPage == 1) {
                panel.slideTo(0, true)
            }
        }
        (downloadProgress!!.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                DisplayUtils.dpToPx(if (DisplayUtils.isTablet() && pageSlider!!.controller.visible) 34 else -6)
    }

    /**
     * Hides every action of the panel, then shows only what applies. Page and text views show when
     * the publication supports the smart view, and radio when the issue supports it. Favourites
     * need a catalogue record, the feature flag and no external services. Font size buttons show
     * over the text flow, and More always shows. Does nothing without a panel.
     */
    fun updatePanelActions(panel: NewspaperViewNavigationPanel?, isNotSmartFlowViewShowing: Boolean, isPublicationSupportingSmartView: Boolean) {
        if (panel == null) {
            return
        }
        for (view in panel.actionViews) {
            view.visibility = View.GONE
        }
        panel.setActionVisibility(NavigationAction.Action.PageView, isPublicationSupportingSmartView)
        panel.setActionVisibility(NavigationAction.Action.TextView, isPublicationSupportingSmartView)
        panel.setActionVisibility(NavigationAction.Action.Radio, item!!.isRadioSupported)
        val config = appConfig
        panel.setActionVisibility(NavigationAction.Action.Favorites, catalogItem != null && config!!.featureFlags.isFavouriteEnabled
                && ServiceLocator.instance().serviceManager().getExternalServices().isEmpty())
        val catalog = catalogItem
        panel.setIsFavorite(catalog != null && catalog.isFavorite)
        if (!isNotSmartFlowViewShowing) {
            panel.setActionVisibility(NavigationAction.Action.FontIncrease, true)
            panel.setActionVisibility(NavigationAction.Action.FontDecrease, true)
        }
        panel.setActionVisibility(NavigationAction.Action.More, true)
        panel.setViewMode(isNotSmartFlowViewShowing)
    }

    /**
     * Places the web overlay over the first or last pages and hides it elsewhere. When the layout
     * or the view's display box is not ready yet, it posts a runnable with a 250 ms delay and
     * returns.
     */
    fun updateWebOverlay() {
        val display = currentRenderView()
        val layout = item!!.layoutHolder
        if (layout == null) {
            MainThread.ensureMainHandler()
            MainThread.mainHandler.postDelayed(androidx.activity.d_2(this, 6), 250L)
            return
        }
        val pageCount = layout.getOrderedPages(false)!!.size
        val state = display!!.renderViewState
        val webViewer = (display.parent as NewspaperRenderView).findViewById<View>(R.id.webview) as WebViewerLayout?
        if (webViewer == null) {
            return
        }
        webViewer.pivotX = 0f
        webViewer.pivotY = 0f
        var tab = NavigationTab.NONE
        val webViewerWidth: Int
        // Double-page example with 24 pages: page 1 shows tab PAGE_0 at the view's x, and page 23
        // or later shows PAGE_N1 with translationX of the view's x plus pageWidth. Page 2 shows
        // PAGE_0 at the previous sibling's x, and page 22 shows PAGE_N1 at the middle of the next
        // sibling; pages 3 to 21 hide the overlay.
        if (display is DoublePageNewspaperView) {
            val pageWidth = display.displayBox.getPageCount()
            if (pageWidth == 0) {
                MainThread.ensureMainHandler()
                MainThread.mainHandler.postDelayed(androidx.activity.d_2(this, 6), 250L)
                return
            }
            webViewerWidth = display.displayBox.getPageIndexAt(1.0f)
            val page = currentPage
            if (page <= 1) {
                webViewer.scaleX = state.zoom
                webViewer.scaleY = state.zoom
                webViewer.translationX = display.x
                webViewer.translationY = display.paddingTop + state.offsetY
                tab = NavigationTab.PAGE_0
            } else if (page >= pageCount - 1) {
                webViewer.scaleX = state.zoom
                webViewer.scaleY = state.zoom
                webViewer.translationX = display.x + pageWidth
                webViewer.translationY = display.paddingTop + state.offsetY
                tab = NavigationTab.PAGE_N1
            } else if (page == 2) {
                webViewer.translationX = display.siblingPrevX
                tab = NavigationTab.PAGE_0
            } else {
                if (page != pageCount - 2) {
                    webViewer.visibility = View.GONE
                    return
                }
                webViewer.translationX = display.siblingNextWidth / 2.0f + display.siblingNextX
                tab = NavigationTab.PAGE_N1
            }
        } else if (display is SinglePageNewspaperView) {
            // In single-page mode a cover page (CoverPage) shows tab PAGE_0. Example with 24
            // pages: pages 2 to 22 hide the overlay, while a non-cover page 1, 23 or 24 keeps tab
            // NONE.
            if (display.displayBox.getPageCount() == 0) {
                MainThread.ensureMainHandler()
                MainThread.mainHandler.postDelayed(androidx.activity.d_2(this, 6), 250L)
                return
            }
            webViewerWidth = display.displayBox.getPageIndexAt(1.0f)
            val shownPage = display.currentPage
            if (shownPage is CoverPage) {
                webViewer.scaleX = state.zoom
                webViewer.scaleY = state.zoom
                webViewer.translationX = display.x
                webViewer.translationY = display.paddingTop + state.offsetY
                tab = NavigationTab.PAGE_0
            } else {
                val page = currentPage
                // Pages between the cover and the last pages hide the overlay in single-page mode.
                if (page > 1 && page < pageCount - 1) {
                    webViewer.visibility = View.GONE
                    return
                }
            }
        } else {
            webViewerWidth = 0
        }
        // The overlay is reloaded and resized only when it was hidden or the tab changed.
        if (webViewer.visibility == View.GONE || currentTab != tab) {
            webViewer.visibility = View.VISIBLE
            currentTab = tab
            webViewer.layoutParams.width = webViewerWidth
            webViewer.loadPageContent(tab)
        }
    }

    /**
     * Starts media detection for the pages shown. Full access means anything except free mode
     * without a subscription, and readers with full access get detection only when
     * mediaDetectionForAll is set. Detection also needs the feature flag and an issue not yet
     * marked as detected. It runs MediaDetectionAction over the non-null pages of the display box,
     * with MediaDetectedAction on success and ErrorLogger (12) on error.
     */
    fun detectMedia() {
        val freeMode = AccessPolicy.isFreeMode()
        var index = 0
        val hasFullAccess = !(freeMode && !subscriptionManager.hasSubscription())
        if (hasFullAccess && !appConfig!!.reading.mediaDetectionForAll) {
            return
        }
        if (appConfig!!.featureFlags.mediaDetectionEnabled && !item!!.mediaDetected) {
            val pages = ArrayList<Page>()
            val slots = renderView!!.displayBox.getPages()
            val length = slots.size
            while (index < length) {
                val page = slots[index].page
                if (page != null) {
                    pages.add(page)
                }
                index++
            }
            val sources = ArrayList<z00.g_2>()
            val current = item!!
            val action = MediaDetectionAction(current, hasFullAccess, pages)
            sources.add(z00.g_2(action))
            val completable = io.reactivex.Completable.concat(sources).subscribeOn(n10.a_2.c)
            val observer = y00.f_2(MediaDetectedAction(this), ErrorLogger(12))
            completable.subscribe(observer)
            mediaDisposables.c(observer)
        }
    }

    /**
     * Locks the drawer when navigation is not allowed, and on tablets on the unzoomed double-page
     * cover. Example: allowed gives 1, and 1 xor 1 gives lock mode 0
     * (DrawerLayout.LOCK_MODE_UNLOCKED). The cover case gives 0, so lock mode 1
     * (LOCK_MODE_LOCKED_CLOSED), and the layout is also told to disallow intercepting touches.
     */
    fun updateDrawerLock() {
        val allowed = if (isNavigationAllowed()) 1 else 0
        val view = currentRenderView()
        val unlocked = if (currentPage == 1 && DisplayUtils.isTablet() && view != null && !view.isSinglePage() && !view.isZoomed()) 0 else allowed
        val layout = drawerLayout!!
        val lockMode = unlocked xor 1
        layout.requestDisallowInterceptTouchEvent(lockMode != 0)
        drawerLayout!!.setDrawerLockMode(lockMode)
    }

    /**
     * Forwards the result to the top fragment, the router and the action menu first. For request
     * 1, result 1 is passed up and finishes the reader, and result 0 applies a returned page.
     * Request 3 with result 3 opens or zooms to the returned article. Request 511 with RESULT_OK
     * finishes. Any other combination only reaches super.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val topFragment = flowRouter!!.topFragment
        topFragment?.onActivityResult(requestCode, resultCode, data)
        val router = flowRouter
        router?.onActivityResult(requestCode, resultCode, data)
        val menu = actionMenu
        menu?.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 1) {
            if (requestCode != 3) {
                if (requestCode == 511 && Activity.RESULT_OK == resultCode) {
                    finish()
                }
            } else if (resultCode == 3) {
                val layout = item!!.layoutHolder
                if (layout != null) {
                    // Over the text flow the article opens there; otherwise the page view goes to
                    // the article's page and zooms to it. An unknown id does nothing.
                    val article = layout.findArticle(data!!.getStringExtra("article_id"))
                    if (article != null) {
                        val flow = flowRouter
                        if (flow != null && flow.hasChildren()) {
                            openArticle(article)
                        } else {
                            renderView!!.setCurrentPage(article.page)
                            renderView!!.zoomToArticle(article)
                        }
                    }
                }
            }
        } else if (resultCode != 0) {
            if (resultCode == 1) {
                setResult(resultCode)
                finish()
                return
            }
        } else {
            if (data != null) {
                // A returned page is floored to even in double-page mode, so 9 becomes 8; without
                // an intent the page stays. A missing page model closes the reader.
                var pageNumber = data.getIntExtra("page_number", currentPage)
                if (pageNumber > 1 && !isSinglePageShown()) {
                    pageNumber -= pageNumber % 2
                }
                if (pageNumber != currentPage) {
                    currentPage = pageNumber
                    item!!.setCurrentPage(pageNumber, true)
                }
            }
            val page = currentPageModel()
            if (page == null) {
                finish()
                return
            }
            renderView!!.setCurrentPage(page)
            val smartFlowMode = settings.isNewArticleView
            // If the text-flow setting changed in the meantime, the returned article id is kept in
            // pendingArticleId across recreate(). Otherwise that article opens after 100 ms.
            if (initialSmartFlowMode != smartFlowMode) {
                if (data != null) {
                    pendingArticleId = data.getStringExtra("com.evsanor.dravino.android.ArticleId")
                }
                recreate()
            } else if (data != null && data.hasExtra("com.evsanor.dravino.android.ArticleId")) {
                val article = item!!.layoutHolder!!.findArticle(data.getStringExtra("com.evsanor.dravino.android.ArticleId"))
                MainThread.ensureMainHandler()
                MainThread.mainHandler.postDelayed(OpenArticleTask(this, true, article), 100L)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /** A result for the reader's router is handled as the reader's own activity result. */
    override fun handleActivityResult(i: Int, i2: Int, intent: Intent?) {
        onActivityResult(i, i2, intent)
    }

    /**
     * Back is handled in this order. First, the router gets it when its back stack holds one
     * entry. Otherwise, if the router does not handle it, an open drawer closes, then an open page
     * slider collapses (with the toolbars hidden in full-screen mode), then media over the plain
     * pages are asked, and finally the default back runs. The finally block refreshes the toolbars
     * and panel unless the activity is finishing.
     */
    final override fun onBackPressed() {
        try {
            val backStackSize = flowRouter!!.childFragmentManager.backStackEntryCount
            var shouldCallSuperBackPress = true
            if (backStackSize == 1) {
                if (flowRouter!!.handleBack()) {
                    updateToolbars()
                }
            } else if (flowRouter!!.childFragmentManager.backStackEntryCount <= 1 || !flowRouter!!.handleBack()) {
                // The drawer sits on the right for right-to-left issues.
                val drawerOpen = drawerLayout!!.isDrawerOpen(if (rightToLeft) Gravity.RIGHT else Gravity.LEFT)
                if (drawerOpen) {
                    drawerLayout!!.closeDrawers()
                } else {
                    val slider = pageSlider
                    if (slider != null && slider.controller.visible) {
                        if (settings.singleTapZoom) {
                            hideToolbars()
                        }
                        pageSlider!!.setExpanded(false)
                    } else {
                        val router = flowRouter
                        if (router == null || !router.hasChildren()) {
                            val media = activeMedia
                            if (media != null && media.size > 0) {
                                val iterator = activeMedia!!.iterator()
                                while (iterator.hasNext()) {
                                    // Every media item is asked. Each one that intercepts is
                                    // removed, and any interception holds back the default back.
                                    if (iterator.next().shouldIntercept(windowContent!!)) {
                                        iterator.remove()
                                        shouldCallSuperBackPress = false
                                    }
                                }
                                if (shouldCallSuperBackPress) {
                                    try {
                                        // An IllegalStateException from the default back is caught
                                        // rather than thrown.
                                        super.onBackPressed()
                                    } catch (ise: IllegalStateException) {
                                        t80.a_2.a(ise)
                                    }
                                }
                            } else {
                                try {
                                    super.onBackPressed()
                                } catch (ise: IllegalStateException) {
                                    t80.a_2.a(ise)
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            if (!isFinishing) {
                updateToolbars()
                updateNavigationPanel()
            }
        }
    }

    /**
     * Forwards the change to every BaseFragment child. An ArticleDetailsFragment on top is
     * reopened from the router's root with its article and view state. When the render view next
     * lays out, onLayoutChanged runs once; the listener removes itself first, so later layouts do
     * not call it again.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (fragment in flowRouter!!.getChildFragments()) {
            if (fragment is BaseFragment) {
                fragment.onConfigurationChanged(newConfig)
            }
        }
        val topFragment = flowRouter!!.topFragment
        if (topFragment is ArticleDetailsFragment) {
            val router = flowRouter
            if (router != null) {
                router.popToRoot()
                val state = topFragment.getState()
                val article = if (state.currentArticle != null) state.currentArticle else null
                if (article != null) {
                    flowRouter!!.openArticle(null, article, topFragment.getViewState(), null)
                }
            }
        }
        renderView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view = this@NewspaperView
                val current: View? = view.renderView
                if (current != null) {
                    current.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onLayoutChanged(view)
                }
            }
        })
    }

    /**
     * Picks the issue, secures the window if needed, inflates the layout and finds the router. It
     * then reads an optional key-code file, builds toolbars, menu, panels and tooltip, sets up the
     * render view and loads the pages. Order matters near the end: rightToLeft and pdfController
     * must be set before setupRenderView, and setupRenderView must run before currentRenderView is
     * focused.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ComponentHolder.component as AppComponent
        val config = component.coreComponent.appConfig
        Checks.checkNotNull(config)
        appConfig = config
        userSession = component.userSessionProvider.get()
        // pendingArticleId is static, so moving it here hands an article id kept across recreate()
        // to the new activity only.
        initialArticleId = pendingArticleId
        pendingArticleId = null
        val extras = intent.extras
        // Issue sources are tried in order: the saved issue id when the intent has no extras, then
        // the issue_id extra, then a local issue_folder with issue_mid. Anything else leaves the
        // issue null and closes the reader.
        val issue: IssueItem?
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            issue = issueRepository.findIssue(savedInstanceState.getString("current_issue_id"))
        } else if (extras != null && extras.containsKey("issue_id")) {
            issue = issueRepository.findIssue(extras.getString("issue_id"))
        } else if (extras != null && extras.containsKey("issue_folder")) {
            val folderPath = extras.getString("issue_folder")
            val mid = extras.getLong("issue_mid")
            val localIssue = LocalIssueItem()
            localIssue.folder = File(folderPath!!)
            localIssue.mid = mid
            // A local folder issue is marked complete, and its fields come from the queue XML
            // under its cache root.
            localIssue.flags.set(localIssue.completeState)
            localIssue.init()
            val storageDir = localIssue.getCacheRoot(true)
            val builder = StringBuilder("queue/")
            val queueName = android.support.v4.media.session.d_2.c(localIssue.mid, ".xml", builder)
            val queueFile = File(storageDir, queueName)
            try {
                FileInputStream(queueFile).use { stream ->
                    val root = RootElement("m" + localIssue.mid)
                    root.getChild("issue-id").setEndTextElementListener(IssueIdListener(localIssue, 2))
                    root.getChild("title").setEndTextElementListener(TitleTextListener(localIssue, 3))
                    root.getChild("enable-smart").setEndTextElementListener(SmartTextListener(localIssue, 1))
                    root.getChild("parent-name").setEndTextElementListener(ParentNameListener(localIssue, 2))
                    root.getChild("country").setEndTextElementListener(CountryListener(localIssue, 2))
                    root.getChild("language").setEndTextElementListener(LanguageListener(localIssue, 1))
                    root.getChild("smartflow-disabled").setEndTextElementListener(SmartFlowDisabledListener(localIssue))
                    root.getChild("Certificate").setEndTextElementListener(CertificateListener(localIssue, 1))
                    root.getChild("EncryptionType").setEndTextElementListener(EncryptionTypeListener(localIssue, 1))
                    val documentInfo = root.getChild("DocumentInfo")
                    documentInfo.getChild("IsRightToLeft").setEndTextElementListener(RightToLeftListener(localIssue, 4))
                    val pageCount = ValueHolder<Int>(0)
                    documentInfo.getChild("Pages").getChild("Page").setEndTextElementListener(PageCountListener(pageCount, 2))
                    // The page count and every can-flag below are set only after a successful
                    // parse. On a SAX or IO error they keep their defaults, and the issue still
                    // opens.
                    Xml.parse(stream, Xml.Encoding.UTF_8, root.contentHandler)
                    localIssue.pageCount = pageCount.value as Int
                    localIssue.origin = 1
                    localIssue.canPrint = true
                    localIssue.canShare = true
                    localIssue.canCopy = true
                    localIssue.mediaDetected = true
                    localIssue.canTranslate = true
                    localIssue.canListen = true
                    localIssue.canComment = true
                    localIssue.canBookmark = true
                    localIssue.canEmail = true
                    localIssue.canSearch = true
                    localIssue.canZoom = true
                    localIssue.canHighlight = true
                    localIssue.canOpenLinks = true
                    localIssue.canSaveImages = true
                    localIssue.canPlayMedia = true
                    localIssue.canOpenSmartFlow = true
                    localIssue.canDownloadPages = true
                }
            } catch (e: SAXException) {
                t80.a_2.a(e)
            } catch (e: IOException) {
                t80.a_2.a(e)
            }
            // The password comes from the intent and is applied whether or not the queue file was
            // read.
            localIssue.password = extras.getString("issue_password")
            issue = localIssue
        } else {
            issue = null
        }
        if (issue == null) {
            showErrorAndClose()
            return
        }
        item = issue
        val id = issue.getIssueId()
        val stored = issueRepository.findIssue(id)
        // The stored issue's openCount goes up here and down in onDestroy, which drops the layout
        // when the count reaches 0.
        if (stored != null) {
            stored.openCount++
        }
        // With the screen_lock preference on (the default is true), an issue-level override
        // decides, and any nonzero value means secure. Without an override, the issue is secure
        // when its cid is in screenshotDisabledCids. With the preference off, the flag is always
        // cleared.
        if (ServiceLocator.instance().settings().mainPrefs.getBoolean("screen_lock", true)) {
            val current = item!!
            val screenLockOverride = current.screenLockOverride
            if (if (screenLockOverride == null) ServiceLocator.instance().appConfig().featureFlags.screenshotDisabledCids.contains(current.cid)
                    else screenLockOverride.toInt() != 0) {
                // FLAG_SECURE keeps the page out of screenshots and the recent apps
                // view; it is cleared again in onDestroy.
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        val log = t80.a_2.a
        log.a(androidx.car.app.model.a_2.e(log, "NewspaperView", "Issue=").append(item!!.getIssueId()).append(" Title=")
                .append(item!!.title).toString())
        setupWindow()
        setContentView(R.layout.newspaper_view)
        // flowRouter is set here, before anything that reads it, such as showToolbars and
        // updateToolbars.
        val router = (findViewById<View>(R.id.dialog_fragment_container) as FragmentContainerView).getFragment<FlowRouterFragment>()
        flowRouter = router
        router.addBackStackListener(object : FragmentManager.FragmentLifecycleCallbacks() {
            // A closing image gallery refreshes the panel, since isNavigationAllowed depends on
            // whether a gallery is open.
            override fun onFragmentViewDestroyed(manager: FragmentManager, fragment: Fragment) {
                if (fragment is ImageGalleryFragment) {
                    this@NewspaperView.updateNavigationPanel()
                }
            }
        })
        // Load key code configuration file.
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            val keyCodesFilePath = extras.getString("key_codes_file_path")
            val keyCodesFile = File(keyCodesFilePath!!)
            // Each line reads NAME=number, with semicolons removed and blanks trimmed. NAME goes
            // through KeyEvent.keyCodeFromString, and the number becomes the map key. Example:
            // KEYCODE_DPAD_LEFT=105; stores 105 mapped to the KEYCODE_DPAD_LEFT code. Unknown
            // names (code 0) and lines that do not split into exactly two parts are skipped. The
            // map is cleared first under its lock; a bad number ends the reading and keeps the
            // lines read before it.
            if (keyCodesFile.exists() && keyCodesFile.length() > 0L) {
                var reader: BufferedReader? = null
                try {
                    val bufferedReader = BufferedReader(FileReader(keyCodesFile))
                    reader = bufferedReader
                    synchronized(KeyMap.codes) {
                        KeyMap.codes.clear()
                        while (true) {
                            val line = bufferedReader.readLine() ?: break
                            val pairs = line.replace(";", "").trim { it <= ' ' }.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (pairs.size == 2) {
                                val keyCode = KeyEvent.keyCodeFromString(pairs[0].trim { it <= ' ' })
                                if (keyCode != 0) {
                                    KeyMap.codes.put(Integer.parseInt(pairs[1].trim { it <= ' ' }), keyCode)
                                }
                            }
                        }
                    }
                } catch (th: Throwable) {
                    t80.a_2.a(th)
                } finally {
                    StreamUtils.closeQuietly(reader)
                }
            }
        }
        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        val visibilityTask = VisibilityOptionTask(this, 0)
        val visibilitySingle = e10.p_2(visibilityTask)
        val ioScheduler = n10.a_2.c
        val visibilityObservable = visibilitySingle.o(ioScheduler).i(r00.a_2.a())
        val visibilityObserver = y00.g_2(IgnoreResult(5), ErrorLogger(12))
        visibilityObservable.c(visibilityObserver)
        disposables.c(visibilityObserver)
        val eventBus = EventBus.instance
        eventBus.post(IssueEvent(item!!, IssueEvent.ItemEventType.IS_OPENED))
        screenTitle = item!!.title
        // A my_library_text extra replaces the issue title as the screen title and turns on the up
        // arrow.
        if (extras != null && extras.containsKey("my_library_text")) {
            screenTitle = extras.getString("my_library_text")
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        currentPage = item!!.currentPage
        val defaultService = ServiceDefaults.currentService()
        val current = item
        val service = if (current != null) ServiceLocator.instance().serviceManager().getService(current.serviceName) else defaultService
        val menu: ActionMenu
        if (current != null) {
            // The menu is built for the item's service, with options from
            // ActionOptions.forPublisher. Its listener is set for each use by showActionDialog,
            // onArticleClick and showArticleMenu.
            menu = ActionMenu(this, null, current.getIssueIdentity(), service, ActionOptions.forPublisher(service, current))
        } else {
            menu = ActionMenu(this, null, null, service, null)
        }
        menu.listener = null
        actionMenu = menu
        val options = menu.config
        options.showHeader = true
        options.showFooter = false
        val navigationTask = NavigationOptionTask(this, 0)
        val navigationSingle = e10.p_2(navigationTask).o(ioScheduler)
        val navigationObserver = y00.g_2(IgnoreResult(5), ErrorLogger(12))
        navigationSingle.c(navigationObserver)
        disposables.c(navigationObserver)
        pageToolbar = findViewById<View>(R.id.pageViewToolbar) as PageViewToolbar
        newspaperWindow = findViewById<View>(R.id.newspaperview_window) as ViewGroup
        windowContent = findViewById<View>(R.id.newspaperview_window_content) as ViewGroup
        viewSwitcher = findViewById<View>(R.id.newspaper_view_switcher) as ViewSwitcher
        downloadProgress = findViewById<View>(R.id.progressBarDownload) as ProgressBar
        progressView = findViewById(R.id.progress_bar)
        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        pageSliderCompact = findViewById<View>(R.id.pageSliderCompact) as PageSliderCompact
        favouriteButton = findViewById<View>(R.id.favourite) as ImageView
        sliderContainer = findViewById(R.id.rlSliderContainer)
        InsetUtils.applyBottomInset(sliderContainer)
        pageToolbar!!.setItem(item)
        // A word searched in the toolbar is highlighted on the pages (BaseRenderView.searchText, WordHighlightTask).
        pageToolbar!!.searchView?.setOnQueryTextListener(object : com.evsanor.dravino.android.search.SearchView.OnQueryTextListener() {
            override fun onQuerySubmit(query: String) {
                currentRenderView()?.setSearchText(query)
                currentRenderView()?.invalidate()
            }
        })
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        drawerPanel = NewspaperViewNavigationInDrawerPanel(windowContent!!.context, null)
        drawerPanel!!.setItem(item)
        // Documents skip the navigation panel, tooltip, history, catalogue record, favourites and
        // calendars; for them the page toolbar only hides its navigation.
        if (item !is DocumentItem) {
            val stub = findViewById<View>(R.id.viewStubNavigationPanel) as ViewStub
            // navigationPanelWidth is 0 when the panel is disabled in the config.
            stub.layoutParams.width = navigationPanelWidth()
            if (DisplayUtils.isTablet()) {
                if (ServiceLocator.instance().appConfig().readingSettings.isNavigationPanelEnabled) {
                    val panel = stub.inflate() as NewspaperViewNavigationPanel
                    // Tablets with the panel enabled inflate it, with gravity 5 (Gravity.RIGHT)
                    // for right-to-left issues and 0 otherwise. They also host the drawer panel in
                    // a new FrameLayout added to the drawer layout.
                    navigationPanel = panel
                    (panel.layoutParams as CoordinatorLayout.LayoutParams).gravity = if (DisplayUtils.isTablet() && item!!.isRightToLeft()) 5 else 0
                    val drawerContent = drawerPanel!!
                    val isRightToLeft = item!!.isRightToLeft()
                    val context = drawerLayout!!.context
                    val container = FrameLayout(context)
                    drawerContainer = container
                    container.setBackgroundResource(R.color.colorSecondary)
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // LEFT here is replaced after addView by 3 (Gravity.LEFT), or by 5
                    // (Gravity.RIGHT) for right-to-left issues, which is the side onBackPressed
                    // checks.
                    params.gravity = Gravity.LEFT
                    drawerLayout!!.addView(container, params)
                    drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    (container.layoutParams as DrawerLayout.LayoutParams).gravity = if (isRightToLeft) 5 else 3
                    container.addView(drawerContent)
                    val layout = drawerLayout!!
                    val slideListener = DrawerSlideListener()
                    slideListener.slideOffset = -1.0f
                    layout.addDrawerListener(slideListener)
                } else {
                    pageToolbar!!.hideNavigation()
                }
            }
            val tooltipView = LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null)
            // The tooltip is built for issues only; canAutoHideToolbar, refreshCurrentPage and
            // onDestroy all allow it to be null.
            tooltip = NewspaperTooltip(this, this, tooltipView)
            val cid = item!!.cid
            // The title's reading history is loaded into TooltipHistoryConsumer, and errors go to
            // HistoryErrorHandler (mode 13).
            val history = historyRepository.loadHistory(cid).i(r00.a_2.a())
            val historyObserver = y00.g_2(TooltipHistoryConsumer(this), HistoryErrorHandler(this, 13))
            history.c(historyObserver)
            disposables.c(historyObserver)
            // The title's catalogue record: the calendar opens its other dates, the star follows it.
            val catalogObserver = y00.g_2(app.article3.CatalogLoadedConsumer(this), ErrorLogger(12))
            app.DraviNoApp.getExistingInstance().newspaperDao.observePublication(cid).i(r00.a_2.a()).c(catalogObserver)
            disposables.c(catalogObserver)
            // The star flipped (toolbar or panel) follows or unfollows the title at the issue's service.
            disposables.c(favoritesSubject.publish(io.reactivex.functions.Consumer { follow ->
                val title = catalogItem
                val service = serviceManager.getService(item!!.serviceName)
                if (title != null && service != null) {
                    // Both favorite and isSupplementOnly take the new value before the repository
                    // call, which runs on the io scheduler. Nothing happens before the catalogue
                    // record has arrived or when the service is unknown.
                    title.favorite = follow
                    title.isSupplementOnly = follow
                    disposables.c(app.bridge.CatalogRepository().setFavorite(service, title, follow)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, ErrorLogger(12)))
                }
            }))
            val unit = TimeUnit.MILLISECONDS
            val changes = changeFlowable.e(500L, unit)
            val tooltipCheck = TooltipCheck(this, 20)
            w00.b_2.c(Integer.MAX_VALUE, "maxConcurrency")
            val completable = changes.flatMapCompletable(tooltipCheck).observeOn(r00.a_2.a())
            val completableObserver = y00.f_2(NoOpAction(0), TooltipFailureHandler(this, 12))
            completable.subscribe(completableObserver)
            val compositeDisposable = disposables
            compositeDisposable.c(completableObserver)
            // PanelEvent posts on the event bus are handled by PanelEventHandler (mode 14), with
            // the subscription kept in disposables.
            compositeDisposable.c(eventBus.observe(PanelEvent::class.java).g(r00.a_2.a()).h(PanelEventHandler(this, 14)))
            val panel = navigationPanel
            panel?.setItem(item)
            drawerPanel!!.calendarView.listener = calendarListener
            val panel1 = navigationPanel
            panel1?.calendarView?.listener = calendarListener
            // Both panels load the issue's dates through the shared issueDatesLoader, which the
            // calendar listener also refreshes.
            drawerPanel!!.loadIssue(issueDatesLoader)
            val panel2 = navigationPanel
            panel2?.loadIssue(issueDatesLoader)
            if (favouriteButton != null) {
                // The star shows only with the favourite feature flag and no external services,
                // matching the Favorites action in updatePanelActions.
                if (appConfig!!.featureFlags.isFavouriteEnabled && serviceManager.getExternalServices().isEmpty()) {
                    favouriteButton!!.visibility = View.VISIBLE
                } else {
                    favouriteButton!!.visibility = View.GONE
                }
            }
            drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        } else {
            pageToolbar!!.hideNavigation()
        }
        showToolbars(true)
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            val controller = PdfController(item!!, true)
            pdfController = controller
            if (!controller.hasNativeDocument()) {
                // When the controller has no native document, the reader offers to download the
                // issue again or to keep reading.
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.redownload_issue)
                builder.setPositiveButton(R.string.redownload, u9_2(this, 1))
                        .setNegativeButton(R.string.continue_reading, DismissListener(1)).show()
            }
        }
        // Must be set before setupRenderView, which passes it to the render view.
        rightToLeft = item!!.isRightToLeft()
        setupRenderView()
        loadIssue(false)
        // currentRenderView() is non-null here, because setupRenderView has just used it with !!.
        currentRenderView()!!.requestFocus(View.FOCUS_DOWN)
        setTitle(screenTitle)
        updateToolbars()
        pageToolbar!!.setDoublePageVisibility(resources.configuration.orientation != 1)
        // The action bar's own title is turned off, since setTitle already passes the title to the
        // page toolbar and panels. The next line cancels the notification whose id is the hash
        // code of the issue id.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(item!!.getIssueId().hashCode())
    }

    /**
     * Releases observers and callbacks, closes the PDF controller, unhooks the menu and render
     * view, and clears the secure flag. The stored issue's openCount goes down, and the page
     * layout is dropped from any copy that no reader has open.
     */
    final override fun onDestroy() {
        NewspaperOpener.clearSubscriptions()
        issueDatesLoader.clearCache()
        mediaDisposables.d()
        disposables.d()
        MainThread.ensureMainHandler()
        MainThread.mainHandler.removeCallbacks(hideToolbarRunnable)
        val tooltip = this.tooltip
        if (tooltip != null) {
            MainThread.ensureMainHandler()
            MainThread.mainHandler.removeCallbacks(tooltip.showRunnable)
        }
        val current = item
        if (current != null) {
            val id = current.getIssueId()
            val repository = issueRepository
            val stored = repository.findIssue(id)
            if (stored != null) {
                stored.openCount--
            }
            val issue = item!!
            // item may be the stored copy itself or a separate object, such as a local folder
            // issue. That is why both the item and a fresh lookup drop their layout once their
            // openCount is 0 or less.
            if (issue.openCount <= 0) {
                issue.layoutHolder = null
            }
            // also look the issue up again in case it was deleted or downloaded again
            val storedAgain = repository.findIssue(issue.getIssueId())
            if (storedAgain != null && storedAgain.openCount <= 0) {
                storedAgain.layoutHolder = null
            }
        }
        val controller = pdfController
        if (controller != null) {
            controller.close()
            pdfController = null
        }
        val menu = actionMenu
        if (menu != null) {
            menu.listener = null
            actionMenu = null
        }
        val view = renderView
        if (view != null) {
            view.reset()
            view.setOnTouchListener(null)
            view.setListener(null)
        }
        renderView = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    /**
     * Releases resume-time observers, closes the download observer, stops download callbacks,
     * marks the start of the reading interval and clears both sliders' pending loads.
     * readingSession must exist, so onStart must have run.
     */
    final override fun onPause() {
        resumeDisposables.d()
        val observer = downloadObserver
        if (observer != null) {
            observer.close()
            downloadObserver = null
        }
        DownloadManager.listeners.remove(downloadCompleteListener)
        val session = readingSession!!
        session.intervalStartMillis = System.currentTimeMillis()
        val slider = pageSlider
        if (slider != null) {
            slider.pageSliderController.loadDisposables.clear()
        }
        val compactSlider: PageSliderView? = pageSliderCompact
        if (compactSlider != null) {
            compactSlider.pageSliderController.loadDisposables.clear()
        }
        super.onPause()
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val topFragment = flowRouter!!.topFragment
        topFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Sets up again what onPause tore down: the download listener and observer, the event bus
     * handlers and the slider controllers. Observers from a previous resume are released first. A
     * missing item closes the reader.
     */
    final override fun onResume() {
        super.onResume()
        resumeDisposables.d()
        val current = item
        if (current == null) {
            showErrorAndClose()
            return
        }
        if (!current.hasDownloadFlag() && app.DraviNoApp.getExistingInstance().downloadManager.getRunning(current) == null) {
            // An issue that is neither downloaded nor downloading is requested again each time the
            // reader resumes (one held back on mobile data has its in-progress bit, but no running download).
            // Downloaded is its downloaded flag: isDownloaded() reads the right-to-left flag.
            requestDownload(androidx.fragment.app.j_2(this, 10), item)
        }
        val listener = downloadCompleteListener
        DownloadManager.listeners.add(listener)
        readingSession!!.pauseTimer()
        resumeDisposables.c(EventBus.instance.observe(NavigationAction::class.java).g(r00.a_2.a()).h(NavigationActionHandler(this, 13)))
        val disposables = resumeDisposables
        val displayEvents = EventBus.instance.observe(DisplayEvent::class.java)
        disposables.c(a10.x_2(displayEvents).h(DisplayEventHandler(this, 13)))
        val issue = item
        if (issue != null) {
            val progress = issue.getDownloadPercent()
            downloadProgress!!.progress = progress
            downloadProgress!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
        if (item != null) {
            val observer = DownloadObserver(this)
            downloadObserver = observer
            // The observer follows the same GroupItem that downloadListener caches.
            observer.observe(downloadListener.getMyLibraryGroupItem(), downloadListener)
            // An available update that is not already running is started, and
            // UpdateState.retryCount goes back to 0.
            if (!item!!.isUpdating() && item!!.hasUpdate()) {
                item!!.update()
                UpdateState.retryCount = 0
            }
        }
        val slider = pageSlider
        if (slider != null) {
            slider.pageSliderController.start()
        }
        val compactSlider: PageSliderView? = pageSliderCompact
        if (compactSlider != null) {
            compactSlider.pageSliderController.start()
        }
        // The toolbars stay hidden while media play on the current page.
        if (hasActiveMedia()) {
            hideToolbars()
        }
        if (ServiceLocator.instance().appConfig().webOverlay.enabled) {
            updateWebOverlay()
        }
    }

    /**
     * onCreate reads current_issue_id back when the activity is rebuilt without intent extras.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", item!!.getIssueId())
    }

    /**
     * Creates a new reading session on every start, with a context of Pages (0) or Document (5),
     * and starts orientation tracking; onStop flushes the session and stops the listener.
     */
    final override fun onStart() {
        super.onStart()
        val context = if (item is DocumentItem) ReadingContext("Document", 5) else ReadingContext("Pages", 0)
        val tracker = ServiceLocator.instance().sessionTracker.get()
        readingSession = ReadingSession(tracker, context)
        screenOrientation = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.orientation
        val listener = OrientationListener(this, this)
        orientationListener = listener
        listener.enable()
    }

    /**
     * Dropping all handler callbacks cancels a pending page-view impression task.
     */
    final override fun onStop() {
        super.onStop()
        val session = readingSession
        session?.flush()
        val listener: OrientationEventListener? = orientationListener
        if (listener != null) {
            listener.disable()
            orientationListener = null
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets the page toolbar's buttons for the current page. The bookmark icon is filled, and
     * tinted colorPrimary, when a page set matching the current page has filter items. Share and
     * bookmark buttons hide under isHideSharing. The listen button shows only with smart view and
     * radio support, and is tinted with the secondary text colour when there is no current service
     * or it is offline. Nothing changes without an action menu.
     */
    fun updateToolbarActions() {
        if (actionMenu == null) {
            return
        }
        val isPublicationSupportingSmartView = isPublicationSupportingSmartView()
        val options = actionMenu!!.config
        val shareVisible = options.generalSharing && !appConfig!!.featureFlags.isHideSharing
        val bookmarksVisible = options.bookmarksEnabled && !appConfig!!.featureFlags.isHideSharing
        val toolbarPanel = pageToolbar!!
        val current = item
        val radioSupported = current != null && current.isRadioSupported
        val pages = HashSet<Int>()
        pages.add(currentPage)
        var hasBookmarks = false
        val layout = item!!.layoutHolder
        if (layout != null) {
            val groups = layout.getPageSets()
            if (groups != null) {
                for (group in groups) {
                    if (group.matchesIds(pages)) {
                        val bookmarks = group.filterItems
                        if (bookmarks != null && bookmarks.size > 0) {
                            hasBookmarks = true
                            break
                        }
                    }
                }
            }
        }
        val radioButton = toolbarPanel.listenButton
        var tint = R.color.colorOnSecondary
        if (radioButton != null) {
            val visible = isPublicationSupportingSmartView && radioSupported
            radioButton.isEnabled = visible
            radioButton.visibility = if (visible) View.VISIBLE else View.GONE
            val service = ServiceLocator.instance().serviceManager().getCurrent()
            if (service != null && !service.isOffline) {
                radioButton.drawable.setTint(toolbarPanel.context.getColor(R.color.colorOnSecondary))
            } else {
                radioButton.drawable.setTint(toolbarPanel.context.getColor(R.color.colorTextSecondary))
            }
        }
        val smartFlowButton = toolbarPanel.switchToSfButton
        if (smartFlowButton != null) {
            val divider = toolbarPanel.switchToSfBlankSpaceView
            if (divider != null) {
                if (isPublicationSupportingSmartView) {
                    smartFlowButton.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                } else {
                    smartFlowButton.visibility = View.GONE
                    divider.visibility = View.GONE
                }
            }
        }
        val shareButton = toolbarPanel.shareButton
        if (shareButton != null) {
            shareButton.visibility = if (shareVisible) View.VISIBLE else View.GONE
        }
        val bookmarkButton = toolbarPanel.bookmarkButton
        if (bookmarkButton != null) {
            bookmarkButton.visibility = if (!bookmarksVisible) View.GONE else View.VISIBLE
            val icon = if (hasBookmarks) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
            if (hasBookmarks) {
                tint = R.color.colorPrimary
            }
            if (bookmarksVisible) {
                bookmarkButton.setImageResource(icon)
                bookmarkButton.setColorFilter(toolbarPanel.context.getColor(tint))
            }
        }
    }

    /**
     * Also passes the title to the page toolbar and both panels, so the title must be non-null
     * once any of them exists.
     */
    final override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        val toolbarPanel = pageToolbar
        if (toolbarPanel != null) {
            toolbarPanel.setTitle(title!!.toString())
        }
        val panel: NewspaperViewNavigationPanel? = drawerPanel
        if (panel != null) {
            panel.setTitle(title!!.toString())
        }
        val panel1 = navigationPanel
        if (panel1 != null) {
            panel1.setTitle(title!!.toString())
        }
    }

    /**
     * The reader sets its own toolbar as the action bar in onCreate.
     */
    final override fun useDefaultToolbar(): Boolean {
        return false
    }

    /** The open issue; set in onCreate, before any toolbar action can reach the reader. */
    val issue: IssueItem
        get() = item!!

    /** The reader's bottom bar; toolbar actions open or hide it. */
    val bottomBar: PageViewToolbar
        get() = pageToolbar!!

    /** Wide (tablet) layouts keep the bottom bar hidden while the title is shown. */
    val isWideLayout: Boolean
        get() = DisplayUtils.isTablet()

    /** The pages shown; toolbar actions move them to another page. */
    val pager: BaseRenderView
        get() = renderView!!

    /** Tells the favourite state of the title after a toolbar action changed it. */
    @JvmField val favoritesSubject = app.subjects.ValueSubject<Boolean>()

    /**
     * The device's hotspot status; while a hotspot is active the reader does not ask the issue's
     * service for its data.
     */
    val featureChecker: mirovik.MirovikInfo
        get() = app.DraviNoApp.getExistingInstance().hotspotController.currentStatus

    /** Shows (or hides) the reader's title with its toolbars. */
    fun setTitleVisible(visible: Boolean) {
        showToolbars(visible)
    }

    /** True while the text flow is shown over the pages. */
    fun isTextMode(): Boolean {
        val router = flowRouter
        return router != null && router.hasChildren()
    }

    /** Leaves the text flow for the pages. */
    fun switchToPageMode() {
        flowRouter?.popBackStacks()
        updateToolbars()
    }

    /** Shows the issue's text flow over the pages. */
    fun switchToTextMode() {
        openSmartFlow()
        updateToolbars()
    }

    /** Opens the radio (read aloud) player of the open issue. */
    fun openRadio() {
        val current = item ?: return
        val args = Navigator.createIssueBundle(current.title, current.cid, current.issueDateInfo.format(), true, current.serviceName)
        flowRouter?.addFragment(navigator.fragmentFactory.createRadio(args))
    }

/**
 * Reacts to a changed session: both panels go to page view, the toolbars hide unless the slider is
 * visible, and an article from the same issue moves the reader to its page. If the page model
 * exists and the issue did not change, the page is shown, and on refresh or once layoutApplied the
 * article opens after 100 ms. Otherwise the reader finishes.
 */
inner class PageChangeListener : UiRefreshTask()
{
    override fun onSessionChanged(
        article: Article?,
        issueChanged: Boolean,
        refresh: Boolean
    ) {
        drawerPanel!!.setViewMode(true)
        navigationPanel?.setViewMode(true)
        if (pageSlider!!.visibility != View.VISIBLE) {
            showToolbars(false)
        }
        var matchedArticle = article
        // An article from another issue is ignored, both for moving pages and for opening.
        if (article != null && item!!.getIssueId() != article.issueRef.getIssueId()) {
            matchedArticle = null
        }
        if (matchedArticle != null) {
            val page = matchedArticle.page.index
            if (page <= 1 || isSinglePageShown()) {
                if (page != currentPage || !isSinglePageShown()) {
                    currentPage = page
                    item!!.setCurrentPage(currentPage, true)
                }
            } else {
                // Example: an article on page 7 while a spread is shown sets currentPage to 6, and
                // the item is moved there.
                val mod = page % 2
                if (mod != currentPage || !isSinglePageShown()) {
                    currentPage = page - mod
                    item!!.setCurrentPage(currentPage, true)
                }
            }
        }
        val pageItem = currentPageModel()
        if (pageItem != null && !issueChanged) {
            renderView!!.setCurrentPage(pageItem)
            if (refresh || layoutApplied) {
                if (matchedArticle != null) {
                    UiHelper.ensureMainHandler()
                    UiHelper.mainHandler.postDelayed(
                        OpenArticleTask(this@NewspaperView, true, matchedArticle),
                        100L
                    )
                }
            }
        } else {
            finish()
        }
    }
}

    /**
     * Receives the render view's callbacks. setupRenderView installs a new instance each time, and
     * syncPage removes it while it jumps pages.
     */
    inner class RenderViewListener : BaseRenderView.ViewListener {
        override fun onPageChanged() {
            // The panel follows the pages while they scroll or zoom.
            this@NewspaperView.updateNavigationPanel()
        }

        /**
         * Turning pages hides the toolbars, which hideToolbars does only in full-screen mode.
         */
        override fun turnPages() {
            this@NewspaperView.hideToolbars()
        }

        override fun onAutoFlowClicked(article: Article?) {
            this@NewspaperView.openArticle(article)
        }

        /**
         * Shows the toolbars when the app toolbar is not visible now, and hides them when it is.
         */
        override fun toggleMenu() {
            val view = this@NewspaperView
            view.showToolbars(view.toolbar!!.visibility != View.VISIBLE)
        }

        /**
         * Shows the article popup at the tap point. It needs an article, or the long-tap setting
         * for empty areas, plus a live activity and an action menu. The article is highlighted,
         * the reading interval restarts, and a new 1x1 anchor view is added to newspaperWindow at
         * the tap before the popup opens.
         */
        override fun onArticleClick(article: Article?, point: PointF, position: Int) {
            val view = this@NewspaperView
            if ((article != null || view.appConfig!!.readingSettings.showLongTapMenuForEmptyArticle) && !view.isFinishing && view.actionMenu != null) {
                if (!view.isFinishing) {
                    val menu = view.actionMenu
                    if (menu != null) {
                        menu.listener = ArticleMenuListener(view, article, position)
                    }
                }
                view.renderView!!.setHighlightCurrentArticle(true, article)
                val session = view.readingSession!!
                session.intervalStartMillis = System.currentTimeMillis()
                val inPageAdsEnabled = ServiceLocator.instance().adsSettings.inPageAdsEnabled.r() as Boolean
                val menu = view.actionMenu!!
                val options = menu.config
                val inPageAds = options.inPageAds
                // In-page ads can only be switched off here, since the new value is the setting
                // AND the current value. Example: menu true and setting false gives false; menu
                // false and setting true stays false.
                if (inPageAds != inPageAdsEnabled) {
                    options.inPageAds = inPageAdsEnabled and inPageAds
                }
                val anchor = View(view)
                view.anchorView = anchor
                anchor.x = point.x
                view.anchorView!!.y = point.y
                view.anchorView!!.layoutParams = FrameLayout.LayoutParams(1, 1)
                view.newspaperWindow!!.addView(view.anchorView)
                val articleMenu = view.actionMenu!!
                articleMenu.anchorView = view.anchorView
                articleMenu.showPopup(article, null, point.x.toInt(), point.y.toInt(), position)
            }
        }

        /**
         * Dispatches a tapped link. Phone and Email links start dial and mailto intents, and Url
         * opens the browser. Page, ArticleLink and PageNumberLink move the reader, floored to even
         * on spreads. An Article opens in the text view, and rich media go through openRichMedia.
         * Link types are matched ignoring case, and other links do nothing. Errors are reported
         * with the issue and the link.
         */
        override fun onLinkClick(link: Any?) {
            val view = this@NewspaperView
            try {
                if (link !is ActionLink) {
                    if (link is ArticleLink) {
                        try {
                            val article = link.getArticle()
                            var currentPageNumber = article.page.index
                            // Only a page change moves and zooms; an article on the page already
                            // shown is not zoomed to. Example: an article on page 9 while a spread
                            // is shown takes the reader to page 8.
                            if (currentPageNumber > 1 && !view.isSinglePageShown()) {
                                currentPageNumber -= currentPageNumber % 2
                            }
                            if (currentPageNumber != view.currentPage) {
                                view.currentPage = currentPageNumber
                                view.item!!.setCurrentPage(currentPageNumber, true)
                                view.renderView!!.setCurrentPage(view.currentPageModel())
                                view.renderView!!.zoomToArticle(article)
                            }
                            return
                        } catch (ignored: Exception) {
                            t80.a_2.a(ignored)
                            return
                        }
                    }
                    if (link is PageNumberLink) {
                        try {
                            var currentPageNumber = link.page
                            if (currentPageNumber > 1 && !view.isSinglePageShown()) {
                                currentPageNumber -= currentPageNumber % 2
                            }
                            if (currentPageNumber != view.currentPage) {
                                view.currentPage = currentPageNumber
                                view.item!!.setCurrentPage(currentPageNumber, true)
                                view.renderView!!.setCurrentPage(view.currentPageModel())
                            }
                            return
                        } catch (ignored: Exception) {
                            t80.a_2.a(ignored)
                            return
                        }
                    }
                    if (link is Article) {
                        view.openArticle(link)
                        return
                    }
                    if (link is RichMedia) {
                        view.openRichMedia(link)
                    }
                    return
                }
                val type: String = link.type
                if (type.equals("Phone", ignoreCase = true)) {
                    try {
                        view.startActivity(Intent("android.intent.action.DIAL",
                                Uri.fromParts("tel", link._target, null)))
                    } catch (ignored: Exception) {
                        t80.a_2.a(ignored)
                    }
                    return
                }
                if (type.equals("Email", ignoreCase = true)) {
                    try {
                        view.startActivity(Intent("android.intent.action.SENDTO",
                                Uri.fromParts("mailto", link._target, null)))
                    } catch (ignored: Exception) {
                        t80.a_2.a(ignored)
                    }
                    return
                }
                if (type.equals("Url", ignoreCase = true)) {
                    val url = link._target
                    Navigator.openInBrowser(view, url)
                    return
                }
                if (type.equals("Page", ignoreCase = true)) {
                    try {
                        // A target that is not a number is caught and ignored.
                        var headPage = Integer.parseInt(link._target)
                        if (headPage > 1 && !view.isSinglePageShown()) {
                            headPage -= headPage % 2
                        }
                        if (headPage != view.currentPage) {
                            view.currentPage = headPage
                            view.item!!.setCurrentPage(headPage, true)
                            view.renderView!!.setCurrentPage(view.currentPageModel())
                        }
                    } catch (ignored: Exception) {
                        t80.a_2.a(ignored)
                    }
                }
            } catch (ex: Throwable) {
                t80.a_2.a(ex)
                val rex = Throwable(ex.message + " newspaper=" + view.item + "  Link=" + link)
                view.crashReporter.report(rex)
            }
        }

        /**
         * Runs each time the render view lands on a page. It updates currentPage, the reading map,
         * media, title and analytics, then decides the toolbars from the PDF controller. No
         * document for the page keeps them shown, a new page on a phone hides them, and otherwise
         * they hide after 3000 ms. Page-number changes also hide the panel, refresh the toolbar
         * actions and schedule the page-view impression.
         */
        override fun onPageChanged(page: Page?) {
            if (page == null) {
                return
            }
            val view = this@NewspaperView
            val previousPage = view.currentPage
            val number = page.index
            val pageNumberChange = previousPage != number
            view.currentPage = number
            page.openPage()
            view.startReadingMap()
            view.updateMedia()
            view.pageToolbar!!.updateTitle(!view.isSinglePageShown())
            val shownNumber = page.index
            val info = view.item!!.getIssueIdentity()
            val tracker = view.customProfileTracker
            tracker.trackPagePreview(shownNumber, info)
            val render = view.renderView
            // On a double-page view, spreads other than the first and last also record a preview
            // for page index + 1.
            if (render is DoublePageNewspaperView && !render.displayBox.isFirstSpread() && !view.renderView!!.displayBox.isLastSpread()) {
                tracker.trackPagePreview(page.index + 1, view.item!!.getIssueIdentity())
            }
            view.detectMedia()
            val controller = view.pdfController
            if (controller != null) {
                val document = controller.openDocument(view.currentPage, false)
                val hideRunnable = view.hideToolbarRunnable
                if (document == null) {
                    view.showToolbars(true)
                    MainThread.ensureMainHandler()
                    MainThread.mainHandler.removeCallbacks(hideRunnable)
                } else if (pageNumberChange && !DisplayUtils.isTablet()) {
                    view.hideToolbars()
                } else {
                    MainThread.ensureMainHandler()
                    MainThread.mainHandler.postDelayed(hideRunnable, 3000L)
                }
            }
            if (pageNumberChange) {
                val panel = view.navigationPanel
                panel?.hide()
                view.updateToolbarActions()
                val current = view.item
                view.analytics.trackPageView(current)
                val pageHandler = view.handler
                pageHandler.removeCallbacksAndMessages(null)
                // All handler callbacks are dropped before posting, so a page left before the
                // pageviewImpressionThreshold delay never runs its PageViewTrackingTask.
                pageHandler.postDelayed(PageViewTrackingTask(view, 3), view.appConfig!!.readingSettings.pageviewImpressionThreshold.toLong())
            }
            // Any keyboard is hidden on every page change.
            view.inputMethodManager!!.hideSoftInputFromWindow(view.windowContent!!.windowToken, 0)
        }
    }

    /**
     * r() puts screenTitle back and refreshes the toolbars.
     */
    open inner class BackCallback : androidx.work.w_2<Any?, Any?>(false) {
        final override fun r() {
            val view = this@NewspaperView
            view.setTitle(view.screenTitle)
            view.updateToolbars()
        }
    }

    /** The activity that a cancelled dialog finishes (app.hotspot.CancelListener mode 1). */
    class DialogHandler(@JvmField val activity: android.app.Activity)

    /**
     * Connects the page sliders to the reader: a page picked in a slider is shown in the reader.
     */
    class PageSliderListener(@JvmField val newspaperView: NewspaperView) {
        /**
         * Only forwards to syncPage, with the slider's chosen page as pageNumber.
         */
        fun goToPage(pageNumber: Int) {
            newspaperView.syncPage(pageNumber)
        }
    }

    companion object {
        const val TAG = "NewspaperView"

        /**
         * Static so it survives recreate(): onActivityResult stores an article id here just before
         * recreating, and the next onCreate moves it to initialArticleId and clears it.
         */
        @JvmField
        var pendingArticleId: String? = null

        /**
         * Runs once after a configuration change has laid out the render view. An open settings
         * popup is dismissed, and LayoutTasks (mode 5) is posted after 250 ms. applyPageMode runs
         * with keepMedia on, so media on the current page survive. The tooltip is then scheduled
         * with 1000 ms, a shown drawer gets a runnable posted after 250 ms, and the panel is
         * updated.
         */
        @JvmStatic
        fun onLayoutChanged(view: NewspaperView) {
            val popup = view.settingsPopup
            if (popup != null && popup.isShowing) {
                view.settingsPopup!!.dismiss()
                view.settingsPopup = null
                MainThread.ensureMainHandler()
                MainThread.mainHandler.postDelayed(LayoutTasks(view, 5), 250L)
            }
            view.keepMedia = true
            view.applyPageMode()
            view.keepMedia = false
            view.tooltip?.schedule(1000L)
            if (view.drawerLayout!!.isShown) {
                MainThread.ensureMainHandler()
                MainThread.mainHandler.postDelayed(androidx.core.app.a_2(view, 7), 250L)
            }
            view.updateNavigationPanel()
        }

        /**
         * Returns 0 when the config disables the panel, so the panel stub is given no width.
         */
        @JvmStatic
        fun navigationPanelWidth(): Int {
            return if (ServiceLocator.instance().appConfig().readingSettings.isNavigationPanelEnabled)
                ServiceLocator.instance().context.resources
                        .getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width)
            else 0
        }
    }
}
