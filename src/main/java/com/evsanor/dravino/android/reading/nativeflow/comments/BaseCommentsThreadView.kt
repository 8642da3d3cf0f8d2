/*
 * Base frame for an article's comment thread that flips between a comment list and an add-comment
 * page inside one ViewFlipper. Comments load through the repository. Actions such as voting,
 * reporting, copying, sharing and deleting arrive as Message codes on messageHandler, and
 * handleCommentMessage turns them into dialogs or REST calls. Each Rx subscription it creates,
 * from loads, votes, share checks and event-bus observers, is observed on the main thread and kept
 * in disposables. Subclasses supply the layout, the loading state and the reactions to loaded or
 * failed comments, and must assign the lateinit views before updateHeader runs.
 */
package com.evsanor.dravino.android.reading.nativeflow.comments

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.j_2
import androidx.fragment.app.v_2
import androidx.fragment.app.w_2
import app.collections.api.CommentRepository
import app.collections.api.VoteCountParser
import app.collections.api.VoteOnCommentTask
import app.DraviNoApp
import app.layout4.Article
import app.cache.EventBus
import app.bridge.TaggedCallback
import callbacks.TaggedErrorHandler
import app.bridge.TaggedListener
import ch.laregione.app.R
import com.applovin.impl.db_2
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import app.config.AppConfig
import confirm.TaggedHandler
import app.core.AppDialogs
import events.AttachmentPickedEvent
import handlers.FunctionWrapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap
import java.util.Locale
import prompts.DeleteConfirmListener
import app.events.EventRegistry
import app.events.ServiceEvent as SettingsAllViewModel
import sharing.SharingAccessHandler
import app.social.ArticleComments
import app.social.Artifact
import app.social.Comment
import app.bookmarks.collections.CommentThreadAdapter
import app.bookmarks.collections.CommentThreadAdapter.CommentItem
import unnamed.DispatchCallback
import voting.VoteResultHandler

abstract class BaseCommentsThreadView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var article: Article
    /**
     * Null until comments are loaded; setService and the handlers for codes 100005 and 100001
     * dereference it with !!, so those paths need a loaded model.
     */
    @JvmField var commentsModel: ArticleComments? = null
    var progressDialog: ProgressDialog? = null
    lateinit var commentsSource: CommentThreadAdapter
    lateinit var addCommentView: AddCommentView
    lateinit var postButton: TextView
    /**
     * Stored by loadComments and may be null.
     */
    @JvmField var threadKey: String? = null
    @JvmField
    var service: Service? = null
    /**
     * Collects every subscription this view starts, so they can be disposed together.
     */
    @JvmField val disposables: CompositeDisposable = CompositeDisposable()
    lateinit var titleView: TextView
    /**
     * Both are read from the app singleton at construction, so the application instance must
     * already exist when the view is created.
     */
    @JvmField var repository: CommentRepository = CommentRepository(DraviNoApp.getExistingInstance().serviceManager)
    @JvmField var sessionHolder: AppConfig = DraviNoApp.getExistingInstance().appConfiguration
    /**
     * Called from the base init block before subclass properties are initialized, so
     * implementations must return a layout id without relying on their own state.
     */
    abstract fun getContentView(): Int
    @JvmField val progressMessage: View
    /**
     * Holds the comment list and the add-comment page; the current child decides what
     * confirmDiscardEdits and updateHeader do.
     */
    @JvmField var viewSwitcher: ViewFlipper
    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the Looper of
     * the thread that constructs the view.
     */
    val messageHandler: Handler
    val slideRightIn: Animation
    val slideRightOut: Animation
    val slideLeftIn: Animation
    val slideLeftOut: Animation

    companion object {
        const val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun getResourceString(resource: Int): String {
            // Resolves through the application context, so the static companion can use it without
            // a view instance.
            return DraviNoApp.getExistingInstance().appContext.getResources().getString(
                resource)
        }
    }

    init {
        EventRegistry.instance.register(this)
        // The layout is inflated into this frame, so the findViewById calls below search it; it
        // must contain progressMessage and comments__view_switcher, because both fields are
        // non-null.
        LayoutInflater.from(context).inflate(getContentView(), this)
        progressMessage = findViewById(R.id.progressMessage)
        viewSwitcher = findViewById<ViewFlipper>(R.id.comments__view_switcher)
        // Every message goes to handleCommentMessage first; its boolean result is ignored here,
        // and the default handling still runs.
        messageHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                handleCommentMessage(msg)
                super.handleMessage(msg)
            }
        }
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in)
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out)
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in)
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out)
        val eventBus = EventBus.instance
        // Both event-bus observers deliver on the main thread and are kept in disposables with the
        // other subscriptions.
        disposables.add(
            eventBus.observe(AttachmentPickedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe(DispatchCallback(this, 13)))
        disposables.add(
            eventBus.observe(SettingsAllViewModel::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe(v_2(this, 9)))
    }

    abstract fun onCommentsLoaded()
    abstract fun onLoadFailed()
    abstract fun onCommentAction(item: CommentItem)

    // Asks before leaving the add-comment page when the text or attachments differ from the edited post.
    fun confirmDiscardEdits(action: Runnable): Boolean {
        // The result is true exactly when the confirmation dialog is shown. False means either
        // nothing differs or the add-comment page is not current, and in that case action is not
        // run here.
        var b: Boolean
        val currentView: View = viewSwitcher.getCurrentView()
        if (currentView !is AddCommentView) {
            b = false
        } else {
            // When editing is set, currentPost is asserted non-null below.
            var hasChanges = (currentView as AddCommentView).editing
            val attachments: List<Artifact> = (currentView as AddCommentView).attachments
            val commentText: TextView = (currentView as AddCommentView).commentText
            if (hasChanges) {
                var hasAttachmentsChanges: Boolean
                val post: Comment? = (currentView as AddCommentView).currentPost
                // From here hasChanges is true when the texts match, so the attachment comparison
                // runs only for identical text; differing text falls through to changed.
                hasChanges = post!!.text == commentText.text.toString()
                if (hasChanges) {
                    if (post != null) {
                        hasAttachmentsChanges = false
                        // Any current attachment whose objectId is missing from the post's
                        // artifacts counts as a change.
                        for (attachment: Artifact in attachments) {
                            val attachmentId: String = attachment.objectId
                            val itr_artifacts: List<Artifact>? = post.artifacts
                            var hasAttachment = false
                            if (itr_artifacts != null) {
                                for (artifact: Artifact? in itr_artifacts) {
                                    if (artifact!!.objectId == attachmentId) {
                                        hasAttachment = true
                                        break
                                    }
                                }
                            }
                            if (!hasAttachment) {
                                hasAttachmentsChanges = true
                                break
                            }
                        }
                        // Even when every attachment is found, a different count still counts as a
                        // change. For example, post artifacts [a, b] against attachments [a] give
                        // 2 versus 1, so the edit is reported as changed; null artifacts count as
                        // 0.
                        if (!hasAttachmentsChanges) {
                            val originalArtifactsCount = if (post!!.artifacts == null)  0 else  post!!.artifacts!!.size
                            hasAttachmentsChanges = !(attachments.size == originalArtifactsCount)
                        }
                    } else {
                        hasAttachmentsChanges = !attachments.isEmpty()
                    }
                } else {
                    hasAttachmentsChanges = true
                }
                hasChanges = hasAttachmentsChanges
            } else {
                // A new comment counts as changed when it has any text or any attachment.
                hasChanges = !(commentText.text.toString().isEmpty() && attachments.isEmpty())
            }
            if (hasChanges) {
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(getContext(), R.style.Theme_Dravino_Info_Dialog_Alert)
                builder.setTitle(R.string.confirmation)
                // No only closes the dialog; Yes hands action to TaggedHandler.
                builder.setMessage(R.string.dialogs_dlg_discard_changes).setNegativeButton(R.string.btn_no,
                    DialogInterface.OnClickListener { _, _ -> }).setPositiveButton(R.string.btn_yes, TaggedHandler(action, 0)).show()
            }
            b = hasChanges
        }
        return b
    }

    /**
     * Clears the reference after dismissing, so a repeat call does nothing and a later dialog can
     * be stored.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing()) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
    }

    /**
     * Dispatches on msg.what and returns true when a code is handled. The report (100009) and
     * error (500001) branches show their dialog but still fall through to false, as do unknown
     * codes.
     */
    open fun handleCommentMessage(msg: Message): Boolean {
        when (msg.what) {
            200005 -> {
                dismissProgressDialog()
                return true
            }
            100009 -> {
                val reportBuilder: AlertDialog.Builder = AlertDialog.Builder(getContext())
                // msg.obj must be a Comment, or the cast throws; the picked reason goes to db_2
                // together with this view and the comment.
                val commentToReport: Comment = msg.obj as Comment
                reportBuilder.setTitle(R.string.report_reason)
                val reasons: Array<CharSequence> =
                    arrayOf<CharSequence>(getResourceString(R.string.report_spam),
                        getResourceString(R.string.report_unlawful),
                        getResourceString(R.string.report_harassment),
                        getResourceString(R.string.report_indecent),
                        getResourceString(R.string.report_irrelevant))
                reportBuilder.setItems(reasons, db_2(1, this, commentToReport))
                reportBuilder.setNegativeButton(
                    R.string.btn_cancel,
                    DialogInterface.OnClickListener { _, _ -> })
                reportBuilder.create().show()
            }
            100008 -> {
                val copied: Comment = msg.obj as Comment
                val context: Context = DraviNoApp.getExistingInstance().appContext
                // Passes the application context, the comment text and the copied-to-clipboard
                // message to w_2.d.
                w_2.d(context, "", copied.text, context.getString(R.string.comment_url_copied_to_clipboard))
                return true
            }
            100005 -> {
                val comment: Comment = msg.obj as Comment
                // The refresh is only posted to messageHandler, so it runs after this branch
                // returns.
                refreshComments()
                // Needs commentsModel to be loaded. The author id is sent as text, and
                // useContentProxy is always "true".
                val request = RestRequest(service, "sharing/CheckAccessForEmailSharing")
                request.addParam("articleId", commentsModel!!.articleId)
                request.addParam("contentType", "article")
                request.addParam("commentKey", comment.commentKey)
                request.addParam("commentAuthorId", comment.userAccountNumber.toString())
                request.addParam("useContentProxy", "true")
                // Success goes to SharingAccessHandler with the comment and failure to
                // TaggedErrorHandler; the observer joins disposables.
                val observer = ConsumerSingleObserver(SharingAccessHandler(1, this, comment), TaggedErrorHandler(this, 16))
                request.execute().observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
                disposables.add(observer)
                return true
            }
            100002 -> {
                val item: CommentItem = msg.obj as CommentItem
                val builderDelete: AlertDialog.Builder = AlertDialog.Builder(getContext(), R.style.Theme_Dravino_Info_Dialog_Alert)
                builderDelete.setTitle(R.string.confirmation)
                // Yes hands the item to DeleteConfirmListener; No only dismisses.
                builderDelete.setMessage(R.string.dialogs_dlg_confirm_delete_comment)
                    .setNegativeButton(
                    R.string.btn_no,
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).setPositiveButton(R.string.btn_yes,
                    DeleteConfirmListener(1, this, item)).show()
                return true
            }
            100001 -> {
                val item: CommentItem = msg.obj as CommentItem
                refreshComments()
                // issueId comes from the loaded model, so this branch needs commentsModel to be
                // non-null.
                val issueId = commentsModel!!.issueId
                val voteFor: Single<*>
                // With the REST API enabled, the vote is posted to VoteForPost and the response is
                // mapped through VoteCountParser for this item; otherwise VoteOnCommentTask runs
                // as a callable. Either Single is handled by VoteResultHandler on the main thread.
                if (app.core.NetworkUtils.isRestApiEnabled()) {
                    val postId = item.comment.postId
                    val request = RestRequest(service, "articlecomments/VoteForPost")
                    request.addParam("issueId", issueId)
                    request.addParam("postId", postId)
                    // The vote value sent is the item's depth as text.
                    request.addParam("vote", item.depth.toString())
                    voteFor = SingleMap(request.execute(), FunctionWrapper(VoteCountParser(item), 14))
                } else {
                    voteFor = SingleFromCallable(VoteOnCommentTask(issueId, item, service))
                }
                val observer = ConsumerSingleObserver(VoteResultHandler(1, this, item), TaggedErrorHandler(this, 13))
                voteFor.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
                disposables.add(observer)
                return true
            }
            200004 -> {
                refreshComments()
                return true
            }
            500001 -> {
                val error: Exception = msg.obj as Exception
                // A null exception message is shown as empty text.
                AppDialogs.createSimpleAlert(
                    context,
                    context.getString(R.string.error_dialog_title),
                    error.message.orEmpty()).show()
            }
        }
        return false
    }

    fun refreshComments() {
        // Posting rather than calling directly puts the refresh at the end of the handler's Looper
        // queue.
        messageHandler.post(j_2(this, 11))
    }

    /**
     * Stores service, article and threadKey before showLoading, so the lateinit article is set
     * before the load starts. Results and failures arrive on the main thread through
     * TaggedCallback and TaggedListener.
     */
    fun loadComments(service: Service, article: Article, threadKey: String?) {
        this.service = service
        this.article = article
        this.threadKey = threadKey
        showLoading()
        val observer = ConsumerSingleObserver(TaggedCallback(this, 13), TaggedListener(this, 15))
        repository.loadComments(service, article).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        disposables.add(observer)
    }

    abstract fun showLoading()
    /**
     * ViewFlipper wraps around, so with two children showNext and showPrevious each toggle pages,
     * and only the slide direction differs. updateHeader runs after the flip so it reads the new
     * current child.
     */
    fun showAddComment() {
        viewSwitcher.setInAnimation(slideLeftIn)
        viewSwitcher.setOutAnimation(slideLeftOut)
        viewSwitcher.showNext()
        updateHeader()
    }

    fun showCommentList() {
        viewSwitcher.setInAnimation(slideRightIn)
        viewSwitcher.setOutAnimation(slideRightOut)
        viewSwitcher.showPrevious()
        updateHeader()
    }

    /**
     * Needs titleView, postButton and addCommentView to be assigned. On the add-comment page, Post
     * is enabled only for non-empty text. On the list page the title shows postsCount only once
     * commentsModel exists; otherwise the previous title stays.
     */
    fun updateHeader() {
        val res: Resources = DraviNoApp.getExistingInstance().appContext.getResources()
        if (viewSwitcher.getCurrentView() is AddCommentView) {
            titleView.setText(R.string.new_comment)
            postButton.setText(
                res.getString(R.string.comment_post).uppercase(Locale.getDefault()))
            postButton.setEnabled(!TextUtils.isEmpty(addCommentView.commentText.text.toString()))
        } else {
            val commentsModel = this.commentsModel
            if (commentsModel != null) {
                titleView.setText(res.getString(R.string.article_comments,
                    commentsModel.postsCount))
            }
            postButton.setText(
                res.getString(R.string.new_comment).uppercase(Locale.getDefault()))
            postButton.setEnabled(true)
        }
    }

    /**
     * Also pushes the service into commentsModel, which must already be loaded or the !! throws.
     */
    open fun setService(service: Service) {
        this.service = service
        commentsModel!!.service = service
    }
}
