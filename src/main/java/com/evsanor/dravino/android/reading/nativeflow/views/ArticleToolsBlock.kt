package com.evsanor.dravino.android.reading.nativeflow.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Toast
import androidx.core.view.isVisible
import app.DraviNoApp
import app.cache.EventBus
import ch.laregione.app.R
import app.collections.api.CollectionRepository
import com.evsanor.dravino.android.core.ServiceManager
import app.config.AppConfig
import app.config.UserPreferences
import app.binding.ArticleToolsBinding
import app.storage2.DownloadPolicy
import events.ArticleItem
import app.feed.FeedViewHolderFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.homefeed.ActionClickListener2 as FontClickListener
import app.layout4.Article
import app.navigation.Router
import app.core.NetworkUtils
import popup.SmartPopupActionsConfig

class ArticleToolsBlock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ArticleToolsBinding
    private val bookmarkButton get() = binding.toolsBookmarkIcon
    private val commentButton get() = binding.toolsCommentIcon
    private val fontButton get() = binding.toolsFontIcon
    private val listenButton get() = binding.toolsListenIcon
    private val moreButton get() = binding.toolsMoreIcon
    private val shareButton get() = binding.toolsShareIcon
    private val transitionGroup get() = binding.toolsRoot

    lateinit var article: Article

    @Inject
    lateinit var collectionsService: CollectionRepository

    @Inject
    lateinit var config: AppConfig

    @Inject
    lateinit var userSettings: UserPreferences

    @Inject
    lateinit var serviceManager: ServiceManager

    lateinit var actionsConfig: SmartPopupActionsConfig

    private val disposables = CompositeDisposable()

    private val pageController: Router
        get() = DraviNoApp.getExistingInstance().router

    init {
        DraviNoApp.getExistingInstance().appComponent.inject(this)
        val view = LayoutInflater.from(context).inflate(R.layout.article_tools_block, this, false)
        addView(view)
        binding = ArticleToolsBinding.bind(view)
    }

    fun updateBookmarkState() {
        val connected = NetworkUtils.isNetworkAvailable()
        if (article.legacyTitle != null || article.hasSelection()) {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark_filled)
            bookmarkButton.setColorFilter(context.getColor(R.color.colorPrimary))
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark)
            tintIcon(actionsConfig.bookmarksEnabled && connected, bookmarkButton)
        }
    }

    /**
     * If the layout transition is still animating, the bookmark update waits until the whole
     * transition has finished.
     */
    fun refreshActionState() {
        val transition = transitionGroup.layoutTransition
        if (transition != null && transition.isRunning) {
            transition.addTransitionListener(object : LayoutTransition.TransitionListener {
                override fun startTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) = Unit
                override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                    // endTransition fires per view, so the listener only acts and removes itself
                    // once no animation is running.
                    if (!transition.isRunning) {
                        transition.removeTransitionListener(this)
                        updateBookmarkState()
                    }
                }
            })
        } else {
            updateBookmarkState()
        }
    }

    fun tintIcon(enabled: Boolean, button: ImageView) {
        val color = if (enabled) R.color.colorOnSecondary else R.color.colorTextSecondary
        button.setColorFilter(context.getColor(color))
    }

    fun bindArticle(article: Article, isTablet: Boolean, listener: ToolsListener) {
        this.article = article
        val service = serviceManager.defaultService
        val issue = article.issueRef
        // Articles with an issue take the publisher's action settings; others fall back to
        // per-article settings.
        actionsConfig = if (issue != null) {
            SmartPopupActionsConfig.forPublisher(service, issue.publication)
        } else {
            SmartPopupActionsConfig.forArticle(service, article)
        }
        val connected = NetworkUtils.isNetworkAvailable()

        shareButton.apply {
            visibility = if (actionsConfig.generalSharing) View.VISIBLE else View.GONE
            isEnabled = connected
            tintIcon(connected, this)
            setOnClickListener { handleOfflineAwareClick(this@ArticleToolsBlock, listener) }
        }

        // The feature flag wins: when comments are off the button stays hidden whatever the
        // article state.
        if (!config.featureFlags.isCommentsEnabled) {
            commentButton.visibility = View.GONE
        } else {
            commentButton.isVisible = article.isPremiumLocked()
            commentButton.isEnabled = connected
        }
        tintIcon(article.isPremiumLocked() && connected || userSettings.isUseLocalTts, commentButton)
        commentButton.setOnClickListener {
            listener.onDownload()
        }

        // Runs before the visibility checks so the icon image is set even if the button ends up
        // hidden.
        updateBookmarkState()
        if (!config.featureFlags.isBookmarksEnabled) {
            bookmarkButton.visibility = View.GONE
        } else {
            when {
                !actionsConfig.bookmarksEnabled -> bookmarkButton.visibility = View.GONE
                else -> bookmarkButton.isEnabled = actionsConfig.bookmarksEnabled && connected
            }
        }
        // Tints again after the visibility rules and overrides the filled primary color set by
        // updateBookmarkState; refreshActionState below restores it.
        tintIcon(actionsConfig.bookmarksEnabled && connected, bookmarkButton)
        bookmarkButton.setOnClickListener {
            listener.onSave()
        }

        fontButton.setOnClickListener(FontClickListener(this, 3))

        val listenAvailable = ActionAvailability.isListenAvailable(article, actionsConfig, config)
        listenButton.visibility = if (actionsConfig.listening && listenAvailable) View.VISIBLE else View.GONE
        listenButton.setOnClickListener { handleShareClick(article, this, listener) }

        moreButton.setOnClickListener {
            listener.onTranslate()
        }

        // On tablets the overflow button is hidden only when it would offer no copy, vote,
        // translate or listen action.
        if (!actionsConfig.copyingEnabled && !actionsConfig.voteEnabled &&
            !actionsConfig.translation && !(actionsConfig.listening && !listenAvailable) && isTablet) {
            moreButton.visibility = View.GONE
        }

        // Spreads the buttons evenly: drops old spacers, then puts a flexible spacer before
        // the first child and after every visible one
        val root = getChildAt(0) as LinearLayout
        // Removes spacers left by an earlier bind; the index only advances when nothing was
        // removed, so adjacent spacers are all caught.
        var index = 0
        while (index < root.childCount) {
            if (root.getChildAt(index) is Space) {
                root.removeViewAt(index)
                continue
            }
            index++
        }
        val space = Space(context)
        // Zero width with weight 1 makes every spacer share the free width equally.
        space.layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
        root.addView(space, 0)

        var position = 1
        while (position < root.childCount) {
            if (root.getChildAt(position).visibility == View.VISIBLE) {
                val newSpace = Space(context)
                newSpace.layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
                // Skips past the visible child so the spacer goes right after it, and the outer
                // increment then steps over the new spacer.
                position++
                root.addView(newSpace, position)
            }
            position++
        }

        refreshActionState()

        // Drops subscriptions from any earlier bind so a recycled view does not react to a
        // previous article.
        disposables.clear()
        // Collections are fetched only when the article has no selection yet; the result fills it
        // and refreshes the bookmark icon.
        if (!article.hasSelection()) {
            CollectionRepository.fetchArticleCollections(serviceManager.defaultService, this.article.rootDisplayName)
                .observeOn(AndroidSchedulers.mainThread())
                .map { jsonElement -> jsonElement.asJsonObject.getAsJsonArray("collections") }
                .subscribe(
                    { json ->
                        this.article.setSelectedIdsFromJson(json)
                        refreshActionState()
                    },
                    { t80.a_2.a.d(it) }
                ).also {
                    disposables.add(it)
                }
        }

        // Any ArticleItem event whose title matches this article's display name refreshes the
        // bookmark state.
        EventBus
            .observe(ArticleItem::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { item -> item.article?.displayName == article.displayName }
            .subscribe {
                refreshActionState()
            }
            .also {
                disposables.add(it)
            }
    }

    /**
     * Offline shows a toast, a service that disallows downloads opens sign-in, otherwise
     * onTranslate runs.
     */
    internal fun handleOfflineAwareClick(view: View, listener: ToolsListener) {
        when {
            !NetworkUtils.isNetworkAvailable() -> {
                Toast.makeText(view.context, view.context.getString(R.string.error_problem_internet_connection),
                    Toast.LENGTH_LONG).show()
            }
            !DownloadPolicy.isDownloadAllowed(serviceManager.defaultService) -> {
                Router.openSignIn(pageController, view.context)
            }
            else -> {
                listener.onTranslate()
            }
        }
    }

    /**
     * Without a publication, in a non-free access mode, a device account is sent to sign-in
     * instead of onSave.
     */
    fun handleShareClick(article: Article, view: ArticleToolsBlock, listener: ToolsListener) {
        val issue = article.issueRef
        val noIssueIcon = !(issue != null && issue.publication != null)
        val appConfig = DraviNoApp.getExistingInstance().appConfiguration
        if (noIssueIcon && appConfig.readingSettings.channelFeedArticleAccessMode != AppConfig.ChannelFeedAccessMode.Free) {
            val service = view.serviceManager.defaultService
            if (service != null && service.isDeviceAccount) {
                Router.openSignIn(view.pageController, view.context)
                return
            }
        }
        listener.onSubscribe()
    }

    object ActionAvailability {
        @JvmStatic
        fun isListenAvailable(
            article: Article,
            instance: SmartPopupActionsConfig,
            config: AppConfig
        ): Boolean {
            // Listening counts as available whenever general sharing is off.
            return if (!instance.generalSharing) {
                true
            } else {
                val isCommentsEnabled = config.featureFlags.isCommentsEnabled
                if (isCommentsEnabled && (!isCommentsEnabled || article.isPremiumLocked()) &&
                    config.featureFlags.isBookmarksEnabled && !FeedViewHolderFactory.isSdkAtLeastThree()) {
                    false
                } else {
                    true
                }
            }
        }
    }

    /**
     * Stops the collection fetch and event subscriptions so they do not outlive the view.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Binds the tools for a pager page: the buttons report to the given [Listener] instead of a
     * [ToolsListener].
     */
    fun bind(article: Article, isTablet: Boolean, listener: Listener) {
        bindArticle(article, isTablet, object : ToolsListener {
            override fun onSubscribe() = listener.onActionsClick()
            override fun onTranslate() = listener.onMoreClick(moreButton)
            override fun onDownload() = listener.onCommentClick()
            override fun onSave() = listener.onBookmarkClick()
            override fun onShare(view: View) = listener.onShareClick()
        })
        shareButton.setOnClickListener { listener.onShareClick() }
    }

    interface Listener {
        fun onBookmarkClick()

        fun onShareClick()

        fun onCommentClick()

        fun onMoreClick(anchor: View)

        fun onActionsClick()
    }

    companion object {
        /** No tool flags set. */
        const val DEFAULT_FLAGS = 0
    }

    interface ToolsListener {
        fun onSubscribe()

        fun onTranslate()

        fun onDownload()

        fun onSave()

        fun onShare(view: View)
    }
}
