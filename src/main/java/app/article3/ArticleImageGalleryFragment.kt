/*
 * Shows an article's images in a swipeable ViewPager and fades a playback control bar in and out.
 * BindingInflater builds the binding and fails fast when a required view is missing. initViews
 * then wires the buttons and creates checkReadyRunnable, which later taps and clicks read.
 * ImagePagerAdapter inflates one page per image, logs gallery analytics for the first and last
 * page, and queues each bitmap load. A single tap on an image cancels pending handler callbacks
 * and toggles the bar. navigate() checks the bounds and then calls slidePager(), which animates a
 * fake drag of one page width.
 */
package app.article3

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.DraviNoApp
import app.analytics.CompositeAnalyticsTracker
import app.bitmap.ImageLoaderManager
import app.bitmap.ScaledBitmapTask
import app.homefeed.ClickHandler2 as IndexedClickListener
import app.layout4.MediaItem
import app.runnables.DeferredTask
import app.ui4.installInsetsListener
import app.webviewer.BaseBindingFragment
import ch.laregione.app.R
import com.applovin.impl.u8_2
import com.applovin.impl.mediation.debugger.ui.testmode.b_2
import com.applovin.mediation.nativeAds.a_2
import com.evsanor.dravino.android.newspaperview.SwitchClickListener
import com.evsanor.dravino.android.newspaperview.databinding.ArticleImageGalleryBinding
import com.evsanor.dravino.android.view.TouchImageView
import k00.ViewBinderHelper
import java.lang.NullPointerException

/**
 * A fragment that displays a gallery of images from an article.
 *
 * This fragment handles loading and displaying images, user interactions like
 * tapping to show/hide controls, and transitions between different views.
 */
class ArticleImageGalleryFragment : BaseBindingFragment<ArticleImageGalleryBinding>() {
    /**
     * Binding inflater to handle creation of the view.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ArticleImageGalleryBinding get() {
        // Every call returns the same stateless BindingInflater singleton, so no new inflater is
        // allocated per fragment.
        return BindingInflater
    }

    /**
     * Handed to every ScaledBitmapTask the adapter submits; nothing shown here changes it.
     */
    var pageIndex: Int = 0

    // Total number of pages in the gallery.
    var pageCount: Int = 0

    // Handler to post to the main thread.
    val mainHandler = Handler(Looper.getMainLooper())

    // A lazily initialized list of resource IDs.
    @JvmField val resourceIds: Lazy<ArrayList<String>?> = lazy {
        // Read once on first access to value; it yields null when the fragment has no arguments or
        // the "resource_ids" key is absent.
        arguments?.getStringArrayList("resource_ids")
    }

    // Using a lazily-initialized date
    val issueDate: Lazy<String> = lazy { arguments?.getString("NEWSPAPER_DATE") ?: "" }

    // Using a lazily-initialized slug
    val issueSlug: Lazy<String> = lazy { arguments?.getString("NEWSPAPER_SLUG") ?: "" }

    // Using a lazily-initialized page
    val issuePage: Lazy<String> = lazy { arguments?.getString("NEWSPAPER_PAGE") ?: "" }

    // Access to the analytics tracker
    val analytics: CompositeAnalyticsTracker = DraviNoApp.getExistingInstance().analytics

    /**
     * Runnable removed from the handler on a single tap.
     */
    val hideControlsRunnable = DeferredTask(this, 8)

    // Runnable posted when the play control is clicked.
    lateinit var checkReadyRunnable: u8_2

    /**
     * Initializes the view and sets up click listeners.
     */
    override fun initViews(binding: ArticleImageGalleryBinding) {
        // Created here rather than as a field initializer, so initViews must run before any tap or
        // play click; TapListener and ClickDispatcher read this lateinit property and would throw
        // UninitializedPropertyAccessException before it is set.
        checkReadyRunnable = u8_2(this, 10)
        binding.playbackControlPrev.setOnClickListener(IndexedClickListener(this, 3))
        binding.playbackControlNext.setOnClickListener(b_2(this, 6))
        val playButton = binding.playbackControlPlay
        // ClickDispatcher type 0 logs a "pauseReStart" event, toggles the control bar and posts
        // checkReadyRunnable on the play button's handler.
        playButton.setOnClickListener(ClickDispatcher(0, this, playButton))
        val galleryRootLayout = binding.galleryRootLayout
        galleryRootLayout.viewTreeObserver.addOnGlobalLayoutListener(AdapterLayoutListener(binding, this))
        // The binding holds dialogBackground and ivClose as optional views, so ?. leaves them
        // without a listener when the layout has no such view.
        binding.dialogBackground?.setOnClickListener(a_2(this, 3))
        binding.ivClose?.setOnClickListener(SwitchClickListener(this, 3))
        galleryRootLayout.installInsetsListener()
    }
    /**
     * Toggles the visibility of the player controls.
     */
    fun toggleControls() {
        val binding: ArticleImageGalleryBinding = this.binding
        val playerControls: LinearLayout = binding.playbackControlBar
        // Animates alpha between its two end values over 500 ms, so repeated toggles alternate
        // between fading out and fading in.
        ObjectAnimator.ofFloat(
            playerControls,
            "alpha",
            *FloatArray(2).apply {
                // Only an alpha of exactly 1.0 counts as visible: at 1.0 the values are [1, 0]
                // (fade out), while at 0.0, or part-way through a fade such as 0.4, they are [0,
                // 1] and the bar fades in from fully transparent.
                this[0] = if (playerControls.alpha == 1.0f) 1.0f else 0.0f
                this[1] = if (playerControls.alpha == 1.0f) 0.0f else 1.0f
            }
        ).setDuration(500L).start()
    }

    /**
     * Navigates the view pager in a given direction.
     *
     * @param direction `1` for next, `-1` for previous.
     */
    fun navigate(direction: Int) {
        val binding: ArticleImageGalleryBinding = this.binding
        val pager = binding.articleGallery
        val targetPosition: Int = pager.currentItem

        // Any direction other than -1 or 1 falls through both branches and does nothing.
        if (direction == -1) {
            if (targetPosition == 0) {
                return
            }
            slidePager(binding.articleGallery, false)
        } else if (direction == 1) {
            // Uses pageCount as the bound for the last index; with pageCount 5, a "next" request
            // on item 4 returns without sliding.
            if (targetPosition == pageCount - 1)
            {
                return
            }
            slidePager(binding.articleGallery, true)
        }
    }

    companion object {
        /**
         * Slides the view pager to the next or previous page.
         *
         * @param viewPager The ViewPager to slide.
         * @param next      True to slide to the next page, false for the previous.
         */
        @JvmStatic
        fun slidePager(viewPager: ViewPager, next: Boolean) {
            // Animates from 0 to the pager's width, so the summed drag offsets move exactly one
            // page.
            val valueAnimator: ValueAnimator = ValueAnimator.ofInt(0, viewPager.width)

            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                    // A cancelled animation also ends the fake drag, so the pager is not left in a
                    // dragging state.
                    viewPager.endFakeDrag()
                }

                override fun onAnimationEnd(animator: Animator) {
                    viewPager.endFakeDrag()
                    val adapter: PagerAdapter? = viewPager.adapter
                    if (adapter != null) {
                        // Runs only after the drag has ended and the pager has settled on its new
                        // page.
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                var previousValue: Int = 0

                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    val animatedValue = valueAnimator.animatedValue as Int
                    // Converts the running total into per-frame steps: values 0, 120, 300 give
                    // deltas 120 and 180.
                    val delta = animatedValue - previousValue
                    previousValue = animatedValue
                    viewPager.beginFakeDrag()

                    // A negative offset moves the content left and reveals the next page; a
                    // positive one reveals the previous page.
                    viewPager.fakeDragBy((delta * (if (next) -1 else 1)).toFloat())
                }
            })
            // 750 ms for a full page slide, eased at both ends by the interpolator set above.
            valueAnimator.duration = 750
            // Starts the fake drag before the animator, so the first update already has a drag to
            // move.
            viewPager.beginFakeDrag()
            valueAnimator.start()
        }
    }

    /**
     * An adapter for the ViewPager that displays the gallery images.
     */
    inner class ImagePagerAdapter(val articleUrls: ArrayList<String>) : PagerAdapter() {
        /**
         * Set in setPrimaryItem to the page view the pager currently shows.
         */
        var currentView: View? = null

        override fun destroyItem(viewGroup: ViewGroup, position: Int, obj: Any) {
            // obj is the page view returned by instantiateItem, so the cast always holds for pages
            // this adapter created.
            viewGroup.removeView(obj as View)
        }

        override fun getCount(): Int {
            return this.articleUrls.size
        }

        override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
            // Inflated without attaching so that addView below is the one place the page joins the
            // pager.
            val inflate: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.article_image, viewGroup, false)
            viewGroup.addView(inflate)
            val touchImageView: TouchImageView = inflate.findViewById<TouchImageView?>(R.id.image) as TouchImageView
            // The listener reacts only to confirmed single taps, so double taps still reach the
            // TouchImageView's own handling.
            touchImageView.setOnDoubleTapListener(TapListener(this@ArticleImageGalleryFragment))
            val arrayList = this.articleUrls
            // Pages are built as the pager needs them, so these events fire when page 0 or the
            // last page is instantiated. The same page can be built again and log again. A
            // one-image gallery matches only the first branch.
            if (position == 0) {
                CompositeAnalyticsTracker.validateReadingArgs(
                    MediaItem.MediaType.imageGallery,
                    "firstStart",
                    this@ArticleImageGalleryFragment.issueDate.value,
                    this@ArticleImageGalleryFragment.issueSlug.value,
                    this@ArticleImageGalleryFragment.issuePage.value
                )
            } else if (position == arrayList.size - 1) {
                CompositeAnalyticsTracker.validateReadingArgs(
                    MediaItem.MediaType.imageGallery,
                    "complete",
                    this@ArticleImageGalleryFragment.issueDate.value,
                    this@ArticleImageGalleryFragment.issueSlug.value,
                    this@ArticleImageGalleryFragment.issuePage.value
                )
            }
            // Loading runs through ImageLoaderManager's queue instead of on this call, and the
            // task receives the target view, the image string and pageIndex.
            ImageLoaderManager.getInstance().submit(ScaledBitmapTask(touchImageView, arrayList.get(position), this@ArticleImageGalleryFragment.pageIndex))
            return inflate
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Pages are keyed by the view itself, matching what instantiateItem returns.
            return view === obj
        }

        override fun setPrimaryItem(viewGroup: ViewGroup, position: Int, obj: Any) {
            currentView = obj as View
        }

        /**
         * Toggles the controls on a confirmed single tap.
         */
        inner class TapListener(val fragment: ArticleImageGalleryFragment) : GestureDetector.OnDoubleTapListener {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }

            /**
             * Removes both pending callbacks from the main handler before toggling, so a delayed
             * action cannot undo this tap's visibility change; returning false leaves the event
             * unconsumed.
             */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val handler = fragment.mainHandler
                handler.removeCallbacks(fragment.checkReadyRunnable)
                handler.removeCallbacks(fragment.hideControlsRunnable)

                fragment.toggleControls()
                return false
            }
        }
    }

    object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ArticleImageGalleryBinding {
        override fun invoke(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToParent: Boolean
        ): ArticleImageGalleryBinding {
            // Always inflated detached and added by hand when requested; attachToParent true with
            // a null parent throws at the !! below.
            val inflate: View = layoutInflater.inflate(R.layout.article_image_gallery, viewGroup, false)
            if (attachToParent) {
                viewGroup!!.addView(inflate)
            }

            // Id of the view being looked up, reported if it is missing.
            var i = R.id.article_gallery
            // The pager, control bar and its three buttons are required. closed_caption,
            // dialog_background and iv_close are looked up as optional.
            val viewPager = ViewBinderHelper.findChildViewById<ViewPager?>(R.id.article_gallery, inflate)
            if (viewPager != null) {
                val textView = ViewBinderHelper.findChildViewById<TextView?>(R.id.closed_caption, inflate)
                val backgroundView = ViewBinderHelper.findChildViewById<View?>(R.id.dialog_background, inflate)
                val imageView = ViewBinderHelper.findChildViewById<ImageView?>(R.id.iv_close, inflate)

                // i is updated before each required lookup, so the exception below names the first
                // required view that is missing.
                i = R.id.playback_control_bar
                val linearLayout = ViewBinderHelper.findChildViewById<LinearLayout?>(R.id.playback_control_bar, inflate)
                if (linearLayout != null) {
                    i = R.id.playback_control_next
                    val imageView1 = ViewBinderHelper.findChildViewById<ImageView?>(R.id.playback_control_next, inflate)
                    if (imageView1 != null) {
                        i = R.id.playback_control_play
                        val imageView2 = ViewBinderHelper.findChildViewById<ImageView?>(R.id.playback_control_play, inflate)
                        if (imageView2 != null) {
                            i = R.id.playback_control_prev
                            val imageView3 = ViewBinderHelper.findChildViewById<ImageView?>(R.id.playback_control_prev, inflate)
                            if (imageView3 != null) {
                                // The root must be a FrameLayout; it fills both the root and the
                                // galleryRootLayout slots of the binding.
                                val frameLayout = inflate as FrameLayout
                                return ArticleImageGalleryBinding(
                                    frameLayout,
                                    viewPager,
                                    backgroundView,
                                    imageView,
                                    linearLayout,
                                    imageView1,
                                    imageView2,
                                    imageView3,
                                    frameLayout
                                )
                            }
                        }
                    }
                }
            }

            // Reached only when some required lookup returned null; the message carries that
            // view's resource name.
            throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(i)}")
        }
    }
}
