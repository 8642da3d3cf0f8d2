/*
 * Turns each RadioViewState from a flow into changes on the radio screen, collecting only while
 * the lifecycle owner is resumed. Each state type has its own branch: it may show a toast and end
 * the screen, swap the preview image, rebuild the section header and its dot indicator, start an
 * issue purchase through a presenter, fill the page preview, or wire swipe gestures to playback
 * callbacks. Branches read and write the fragment's binding, viewModel, playbackController and
 * pagePreview. A state with no matching branch, such as StationChanged or Subtitle, leaves the
 * screen unchanged.
 */
package app.player

import android.graphics.drawable.BitmapDrawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.DraviNoApp
import app.bridge.ChooserHolder
import app.issue.IssueNavigator
import app.issue.ViewMode
import app.util.dpToPx
import ch.laregione.app.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import t80.a_2

internal suspend fun RadioFragment.collectViewState(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<RadioViewState>,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // collectLatest cancels the handling of an older state when a newer one arrives.
        stateFlow.collectLatest { state ->
            a_2.n("processViewState")
            a_2.a(state::class.java.simpleName)

            when {
                state == RadioViewState.NoRadioAvailable -> {
                    // The table-of-contents button shows only when the view model holds a content
                    // repository; INVISIBLE keeps its place in the layout.
                    binding.radioToolbarToc.visibility =
                        if (viewModel.contentRepository != null) View.VISIBLE else View.INVISIBLE
                    Toast.makeText(
                        activity,
                        getString(R.string.no_radio),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }

                state is RadioViewState.ArticleImageChanged -> {
                    // With no preview image view, this state does nothing.
                    articlePreviewImage?.apply {
                        setImageDrawable(BitmapDrawable(resources, state.bitmap))
                        // A null bitmap still gets an empty BitmapDrawable, but the view is set to
                        // GONE so it takes no space.
                        visibility = if (state.bitmap == null) View.GONE else View.VISIBLE
                    }
                }

                state is RadioViewState.SectionChanged -> {
                    // If the fragment has no root view or the frame is missing, nothing in this
                    // branch runs, the dot indicator included.
                    view?.findViewById<View>(R.id.section_frame)?.apply {
                        visibility = View.VISIBLE
                        // The frame is made fully opaque again before fadeSection runs on it,
                        // whatever alpha an earlier section left.
                        alpha = 1.0f

                        // A null section leaves the title text null.
                        findViewById<TextView>(R.id.section_title)?.text = state.section?.name
                        // The subtitle is shown only when getTitle returns a non-empty string.
                        findViewById<TextView>(R.id.section_subtitle)?.apply {
                            text = getTitle()
                            visibility =
                                if (!getTitle().isNullOrEmpty()) View.VISIBLE
                                else View.GONE
                        }

                        // Launched in lifecycleScope rather than the collecting coroutine, so a
                        // newer state arriving does not cancel the fade.
                        lifecycleScope.launch { fadeSection(this@apply) }

                        // Zero when the section or its page list is null.
                        val dotCount = state.section?.pages?.size ?: 0
                        // The pager's pageCount, or 0 with no pager, is what setCurrentItem
                        // receives below.
                        val currentPage = viewModel.pager?.pageCount ?: 0
                        binding.dotPager.apply {
                            // Old dots are removed and the list replaced, so dots never pile up
                            // across section changes; with zero pages the indicator stays empty.
                            removeAllViews()
                            dots = ArrayList()
                            // One indicator dot per item of the section
                            if (dotCount != 0) {
                                for (i in 0 until dotCount) {
                                    val params = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    // Each dot is 8dp square with 4dp on both sides, so n dots
                                    // span n times 16dp; five dots take 80dp.
                                    params.width = dpToPx(8)
                                    params.height = dpToPx(8)
                                    params.leftMargin = dpToPx(4)
                                    params.rightMargin = dpToPx(4)
                                    val dot = View(context)
                                    dot.layoutParams = params
                                    dot.setBackgroundResource(R.drawable.dot_pager_indicator)
                                    dots.add(dot)
                                    addView(dot)
                                }
                                gravity = Gravity.CENTER
                                orientation = LinearLayout.HORIZONTAL
                                // Called only after every dot is added.
                                setCurrentItem(currentPage)
                                requestLayout()
                            }
                        }
                    }
                }

                state is RadioViewState.IssueBuyingRequired -> {
                    val issueBuyingRequest = state.request
                    val issueString = issueBuyingRequest.issueString
                    val draviNoApplication = DraviNoApp.getExistingInstance()
                    val presenter = draviNoApplication.createActivityComponent(activity)

                    // The presenter is stored in playbackController before the issue is set and
                    // loaded.
                    playbackController = presenter
                    presenter.setIssue(issueBuyingRequest.service, issueString)
                    playbackController?.apply {
                        // Both callbacks are assigned before loadIssue is called.
                        dismissCallback = ChooserHolder(this@collectViewState, 1)
                        responseListener = IssueRouterCallback(
                            this@collectViewState,
                            draviNoApplication
                        )
                        loadIssue()
                    }
                }

                state is RadioViewState.ToolbarCurrentPositionLabel -> {
                    binding.toolbarLabel.text = state.value
                }

                state is RadioViewState.NewRadioData -> {
                    binding.radioToolbarToc.visibility =
                        if (viewModel.contentRepository != null) View.VISIBLE else View.INVISIBLE

                    val currentData = state.radioData
                    // Data that already is an IssueNavigator is used as is; anything else gets a
                    // new IssueNavigator.
                    val issueNavigator = if (currentData is IssueNavigator) {
                        currentData
                    } else {
                        IssueNavigator()
                    }

                    // Without a page preview the data is not shown, but the loading indicator is
                    // still hidden.
                    pagePreview?.apply {
                        document = state.pdfController
                        pageSource = state.libraryItem
                        issue = issueNavigator

                        state.radioItem?.let {
                            // pageIndex is set to -1 before the article is shown, and only when
                            // the state carries an article.
                            pageIndex = -1
                            showArticle(it)
                        }
                    }

                    // Runs whether or not a page preview exists.
                    binding.radioLoading.hide()
                }

                state is RadioViewState.RadioTypeDetected -> {
                    val activity = activity
                    // Vertical swipes are allowed only in ISSUE mode.
                    val isIssue = state.dataType == ViewMode.ISSUE

                    // A new detector is built for each such state and replaces the touch area's
                    // listener, so only the latest one gets events: left calls next, right rewind,
                    // up repeat, down previous.
                    GestureDetector(
                        activity,
                        ArticleGestureListener(
                            allowVertical = isIssue,
                            onSwipeLeft = NextActionCallback(this@collectViewState),
                            onSwipeRight = RewindActionCallback(this@collectViewState),
                            onSwipeUp = RepeatActionCallback(this@collectViewState),
                            onSwipeDown = PreviousActionCallback(this@collectViewState),
                        )
                    ).apply {
                        // The detector's result is returned, so the touch area consumes an event
                        // only when the detector handles it.
                        binding.touchArea.setOnTouchListener { _, motionEvent ->
                            onTouchEvent(motionEvent)
                        }
                    }
                }
            }
        }
    }
}
